// Stand-in for the 2D engine: the director. It runs the scene and its main loop on the main
// looper at the animation interval; each frame ticks the running nodes' schedules and update
// callbacks, then their actions, by the frame's real time.
package org.cocos2d.f;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCDirector;

public class c implements Runnable {
	public static GL10 d_2;
	private static c shared;
	protected View view;
	protected float width = 480, height = 800;
	protected long intervalMs = 16;
	private org.cocos2d.d.c scene;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long last;
	private boolean paused;

	public static c e() {
		if (shared == null)
			shared = new CCDirector();
		return shared;
	}

	public Activity b() {
		return view == null ? null : (Activity) view.getContext();
	}

	public org.cocos2d.d.c d() {
		return scene;
	}

	/** Runs the first scene and starts the main loop. */
	public void a(org.cocos2d.d.c first) {
		if (scene != null)
			scene.onExit();
		scene = first;
		scene.onEnter();
		paused = false;
		startLoop();
	}

	/** Replaces the running scene at once. */
	public void b(org.cocos2d.d.c next) {
		org.cocos2d.d.c old = scene;
		scene = next;
		if (old != null)
			old.onExit();
		next.onEnter();
	}

	/** View coordinates (y down) to scene coordinates (y up). */
	public org.cocos2d.k.d a(org.cocos2d.k.d p) {
		float vw = view == null || view.getWidth() == 0 ? width : view.getWidth();
		float vh = view == null || view.getHeight() == 0 ? height : view.getHeight();
		return org.cocos2d.k.d.c(p.a * width / vw, height - p.b * height / vh);
	}

	public void a(boolean showFps) {
	}

	public void i() {
		handler.removeCallbacks(this);
		if (scene != null)
			scene.onExit();
		scene = null;
	}

	public void k() {
		paused = true;
		handler.removeCallbacks(this);
	}

	public void l() {
		paused = false;
		startLoop();
	}

	private void startLoop() {
		handler.removeCallbacks(this);
		last = SystemClock.uptimeMillis();
		handler.postDelayed(this, intervalMs);
	}

	/** One frame of the main loop. */
	public void run() {
		if (paused || scene == null)
			return;
		long now = SystemClock.uptimeMillis();
		float dt = (now - last) / 1000f;
		last = now;
		ArrayList<h> nodes = new ArrayList<h>();
		collect(scene, nodes);
		for (h n : nodes)
			if (n.isRunning())
				n.tickSchedules(dt);
		for (h n : nodes)
			if (n.isRunning())
				n.tickActions(dt);
		if (!paused && scene != null)
			handler.postDelayed(this, intervalMs);
	}

	private static void collect(h node, ArrayList<h> out) {
		out.add(node);
		for (h child : node.getChildren())
			collect(child, out);
	}
}
