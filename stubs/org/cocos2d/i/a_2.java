// Stand-in for the 2D engine: the sound engine, over android.media.SoundPool (raw resources).
package org.cocos2d.i;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class a_2 {
	private static a_2 shared;
	private final SoundPool pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	private final SparseIntArray loaded = new SparseIntArray();
	private final SparseIntArray streams = new SparseIntArray();
	private int music;
	private float soundVolume = 1, effectsVolume = 1;

	public static a_2 a() {
		if (shared == null)
			shared = new a_2();
		return shared;
	}

	/** Sound (looped) volume. */
	public void a(float volume) {
		soundVolume = volume;
	}

	/** Effects volume. */
	public void b(float volume) {
		effectsVolume = volume;
	}

	/** Preloads a raw resource. */
	public int a(Context context, int resId) {
		int id = loaded.get(resId);
		if (id == 0) {
			id = pool.load(context, resId, 1);
			loaded.put(resId, id);
		}
		return id;
	}

	/** Plays an effect once. */
	public void b(Context context, int resId) {
		streams.put(resId, pool.play(a(context, resId), effectsVolume, effectsVolume, 1, 0, 1));
	}

	/** Plays a sound, looped or once; it is stopped by b(). */
	public void a(Context context, int resId, boolean loop) {
		b();
		music = pool.play(a(context, resId), soundVolume, soundVolume, 1, loop ? -1 : 0, 1);
	}

	/** Stops one effect. */
	public void c(Context context, int resId) {
		int stream = streams.get(resId);
		if (stream != 0)
			pool.stop(stream);
		streams.delete(resId);
	}

	/** Stops the sound. */
	public void b() {
		if (music != 0)
			pool.stop(music);
		music = 0;
	}

	/** Stops every effect. */
	public void d() {
		for (int i = 0; i < streams.size(); i++)
			pool.stop(streams.valueAt(i));
		streams.clear();
	}

	public void pauseSound() {
		pool.autoPause();
	}

	public void resumeSound() {
		pool.autoResume();
	}

	/** Releases everything. */
	public void c() {
		pool.release();
		shared = null;
	}
}
