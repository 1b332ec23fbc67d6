package com.dalvedor;

import java.util.ArrayList;

/**
 * Plays the sound kept for the video, buffer by buffer, until it ends or canPlayVideo is
 * turned off.
 */
public class VideoPlayThread extends Thread {

	RecordAndPlay rp;

	public VideoPlayThread(RecordAndPlay rp) {
		this.rp = rp;
	}

	public void run() {
		if (rp.audioTrack != null && rp.arrayPCMDataToSave != null) {
			ArrayList data;
			synchronized (rp.arrayPCMDataToSave) {
				data = new ArrayList(rp.arrayPCMDataToSave);
			}
			synchronized (rp.audioTrack) {
				rp.audioTrack.play();
				for (int i = 0; i < data.size() && rp.canPlayVideo; i++) {
					short[] samples = (short[]) data.get(i);
					byte[] bytes = WavIO.toBytes(samples, samples.length);
					rp.audioTrack.write(bytes, 0, bytes.length);
				}
				rp.audioTrack.stop();
			}
		}
		rp.canPlayVideo = false;
	}
}
