package com.peldevia.talking.fairy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.peldevia.talking.fairy.main.MainActivity;

import java.time.Duration;

import org.cocos2d.f.h;
import org.cocos2d.k.d;
import org.cocos2d.nodes.CCDirector;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as Android does and drives it: main-looper time and touches on the engine's
 * view at scene points (480x800, y up).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FairyTest {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	protected MainActivity startGame() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	/** A private field's value. */
	protected static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	protected void run(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}


	protected void touch(int action, float x, float y) {
		View v = CCDirector.sharedDirector().getActivity().getWindow().getDecorView();
		View gl = find(v);
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x * gl.getWidth() / 480f,
				(800 - y) * gl.getHeight() / 800f, 0);
		gl.dispatchTouchEvent(e);
		e.recycle();
	}

	private static View find(View v) {
		if (v instanceof org.cocos2d.opengl.CCGLSurfaceView)
			return v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = find(((android.view.ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** A tap at a scene point, then time for a button (it activates 0.1 s after release) and its effect. */
	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		run(0.5);
	}

	/** A tap on a node's centre. */
	protected void tap(h node) {
		d p = node.convertToWorldSpace(node.getContentSize().a / 2, node.getContentSize().b / 2);
		tap(p.a, p.b);
	}

	protected void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		touch(MotionEvent.ACTION_UP, x1, y1);
		run(0.5);
	}
}
