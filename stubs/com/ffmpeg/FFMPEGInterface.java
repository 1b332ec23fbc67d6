// Stand-in for the ffmpeg native library: hands the same work to the ffmpeg
// program (/usr/bin/ffmpeg) and waits for it to finish.
package com.ffmpeg;

import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;

public class FFMPEGInterface {

	// Makes a video from the numbered frames (printf pattern) at the given rate
	// plus the WAV audio. Returns ffmpeg's exit code, or -1 if it could not run.
	public static int jpgToVideo(String audioPath, String framePattern, String fps, String size,
			String codec, String outPath) {
		int rate = Integer.parseInt(fps);
		if (rate <= 0)
			rate = 1;
		ProcessBuilder builder = new ProcessBuilder("/usr/bin/ffmpeg", "-nostdin", "-y",
				"-framerate", String.valueOf(rate), "-i", framePattern,
				"-i", audioPath,
				"-s", size, "-c:v", codec, "-c:a", "aac", outPath);
		builder.redirectErrorStream(true);
		builder.redirectOutput(Redirect.DISCARD);
		try {
			return builder.start().waitFor();
		} catch (IOException e) {
			return -1;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return -1;
		}
	}
}
