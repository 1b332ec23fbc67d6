package com.dalvedor;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Writes saved short[] buffers as a WAV file in RecordAndPlay's format: 44100 Hz, mono, 16-bit
 * PCM, little-endian.
 */
public class WavIO {

	String path;

	public WavIO(String path) {
		this.path = path;
	}

	/**
	 * bytes is the data size; the file never claims more than the buffers hold, so a PCMSize
	 * doubled twice still gives a valid file. rate is not used: the samples are always at
	 * RecordAndPlay.frequency.
	 */
	public void save(String path, ArrayList buffers, int bytes, float rate) {
		int have = 0;
		for (int i = 0; i < buffers.size(); i++)
			have += ((short[]) buffers.get(i)).length * 2;
		int size = Math.max(0, Math.min(bytes, have));
		int rateHz = RecordAndPlay.frequency;
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(path));
			out.write("RIFF".getBytes("US-ASCII"));
			writeInt(out, 36 + size);
			out.write("WAVEfmt ".getBytes("US-ASCII"));
			writeInt(out, 16);
			writeShort(out, 1);				// PCM
			writeShort(out, 1);				// mono
			writeInt(out, rateHz);
			writeInt(out, rateHz * 2);		// bytes per second
			writeShort(out, 2);				// bytes per frame
			writeShort(out, 16);			// bits per sample
			out.write("data".getBytes("US-ASCII"));
			writeInt(out, size);
			int left = size / 2;
			for (int i = 0; i < buffers.size() && left > 0; i++) {
				short[] samples = (short[]) buffers.get(i);
				int n = Math.min(samples.length, left);
				out.write(toBytes(samples, n));
				left -= n;
			}
		} catch (IOException e) {
			Log.d("WavIO", "save " + path + ": " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** The first count samples as 16-bit little-endian bytes. */
	static byte[] toBytes(short[] samples, int count) {
		byte[] bytes = new byte[count * 2];
		for (int i = 0; i < count; i++) {
			bytes[2 * i] = (byte) samples[i];
			bytes[2 * i + 1] = (byte) (samples[i] >> 8);
		}
		return bytes;
	}

	private static void writeInt(OutputStream out, int v) throws IOException {
		writeShort(out, v);
		writeShort(out, v >> 16);
	}

	private static void writeShort(OutputStream out, int v) throws IOException {
		out.write(v & 0xff);
		out.write((v >> 8) & 0xff);
	}
}
