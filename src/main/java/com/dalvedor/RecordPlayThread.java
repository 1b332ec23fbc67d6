package com.dalvedor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Listens to the microphone while the recorder runs. Loud words (above SpeakTag) are kept in
 * mReadData until SILENCE_MS of quiet, then they go through soundtouch and are played back. The
 * thread ends after one answer, since RP_OnStartPlay stops the recorder. Listener calls are
 * posted to the main looper, where the game runs.
 */
public class RecordPlayThread extends Thread {

	static final int SILENCE_MS = 800;		// quiet time that ends the words
	static final int READ_SLEEP_MS = 10;	// least pause after each read, so a source that answers at once does not spin
	static final int MAX_WORDS = RecordAndPlay.frequency * 10;	// at most 10 s of words are kept

	static final int ERROR = 0, START_RECORD = 1, STOP_RECORD = 2, START_PLAY = 3, STOP_PLAY = 4;

	RecordAndPlay rp;
	Handler handler;

	public RecordPlayThread(RecordAndPlay rp) {
		this.rp = rp;
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * One thread owns the microphone at a time (micLock): a thread started while an older one is
	 * still finishing its answer waits for it.
	 */
	public void run() {
		synchronized (rp.micLock) {
			if (rp.audioTrack == null) {
				rp.isReadyRecord = false;
				post(ERROR, null);
				return;
			}
			short[] buffer = new short[rp.recBufSize];
			boolean listening = false;
			int quiet = 0;		// samples of quiet since the last loud buffer
			rp.audioRecord.startRecording();
			while (rp.isReadyRecord) {
				long before = System.currentTimeMillis();
				int n = Math.max(rp.audioRecord.read(buffer, 0, buffer.length), 0);
				rp.bufferReadResult_lis = n;
				rp.maxSampleValue = maxOf(buffer, n);
				long now = System.currentTimeMillis();
				if (!rp.canRecording) {
					if (listening) {
						listening = false;
						rp.endListen();
					}
				} else if (rp.maxSampleValue > rp.SpeakTag) {
					if (!listening) {
						listening = true;
						rp.timeCount = 0;
						synchronized (rp.mReadData) {
							rp.mReadData.clear();
						}
						rp.startListen();
						post(START_RECORD, null);
					}
					rp.dtStopSpeak = -1;
					quiet = 0;
				} else if (listening) {
					if (rp.dtStopSpeak < 0)
						rp.dtStopSpeak = now;
					quiet += n;
				}
				if (listening) {
					if (n > 0) {
						short[] kept = new short[n];
						System.arraycopy(buffer, 0, kept, 0, n);
						synchronized (rp.mReadData) {
							rp.mReadData.add(kept);
						}
						rp.timeCount += n;
					}
					// quiet ends the words after SILENCE_MS of sound read or of clock time,
					// whichever comes first
					if (quiet >= RecordAndPlay.frequency * SILENCE_MS / 1000
							|| (rp.dtStopSpeak >= 0 && now - rp.dtStopSpeak >= SILENCE_MS)
							|| rp.timeCount >= MAX_WORDS) {
						rp.endListen();
						post(STOP_RECORD, null);
						playWords();
						break;
					}
				}
				// a read lasts its samples' time, as at a microphone, also where the source answers at once
				pause((int) Math.max(READ_SLEEP_MS, n * 1000L / RecordAndPlay.frequency - (System.currentTimeMillis() - before)));
			}
			rp.audioRecord.stop();
		}
	}

	/**
	 * The words are transformed in one piece. canToSave is read before RP_OnStartPlay, which
	 * turns it off outside a capture. The answer is written only once RP_OnStartPlay has run (or
	 * after 1 s), and STOP_PLAY waits for its playing time, also where write returns before it is
	 * played.
	 */
	private void playWords() {
		short[] words;
		synchronized (rp.mReadData) {
			words = join(rp.mReadData.toArray());
			rp.mReadData.clear();
		}
		short[] voice = rp.soundtouch.process(words, words.length);
		if (rp.canToSave)
			keepForVideo(voice);
		CountDownLatch started = new CountDownLatch(1);
		post(START_PLAY, started);
		try {
			started.await(1000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
		}
		long start = System.currentTimeMillis();
		synchronized (rp.audioTrack) {
			rp.audioTrack.play();
			byte[] bytes = WavIO.toBytes(voice, voice.length);
			rp.audioTrack.write(bytes, 0, bytes.length);
			pause((int) Math.max(0, voice.length * 1000L / RecordAndPlay.frequency - (System.currentTimeMillis() - start)));
			rp.audioTrack.stop();
		}
		post(STOP_PLAY, null);
	}

	/**
	 * The quiet that ended the words (nothing above videoTag) is left out of the video.
	 */
	private void keepForVideo(short[] voice) {
		int end = voice.length;
		while (end > 0 && Math.abs(voice[end - 1]) <= rp.videoTag)
			end--;
		if (end == 0 || rp.arrayPCMDataToSave == null)
			return;
		short[] kept = new short[end];
		System.arraycopy(voice, 0, kept, 0, end);
		synchronized (rp.arrayPCMDataToSave) {
			rp.arrayPCMDataToSave.add(kept);
			rp.PCMSize += end;
		}
	}

	private void post(final int event, final CountDownLatch done) {
		final RecordAndPlay.RPListener l = rp.mListener;
		handler.post(new Runnable() {
			public void run() {
				try {
					if (l == null)
						return;
					switch (event) {
					case ERROR: l.RP_OnError(); break;
					case START_RECORD: l.RP_OnStartRecord(); break;
					case STOP_RECORD: l.RP_OnStopRecord(); break;
					case START_PLAY: l.RP_OnStartPlay(); break;
					case STOP_PLAY: l.RP_OnStopPlay(); break;
					}
				} finally {
					if (done != null)
						done.countDown();
				}
			}
		});
	}

	static int maxOf(short[] buffer, int n) {
		int max = 0;
		for (int i = 0; i < n; i++)
			max = Math.max(max, Math.abs(buffer[i]));
		return max;
	}

	/** Buffers in order, as one array. Entries cleared away by startRecord meanwhile are skipped. */
	static short[] join(Object[] buffers) {
		int size = 0;
		for (Object b : buffers)
			if (b != null)
				size += ((short[]) b).length;
		short[] all = new short[size];
		int at = 0;
		for (Object b : buffers)
			if (b != null) {
				short[] s = (short[]) b;
				System.arraycopy(s, 0, all, at, s.length);
				at += s.length;
			}
		return all;
	}

	static void pause(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
