// Stand-in for the 2D engine: the touch dispatcher. Targeted delegates are served first, in
// priority order (the latest added first among equals), and get the later phases only after
// claiming the touch's beginning (a claim by a swallowing one keeps it from the rest); standard
// delegates (layers with a(true)) get every phase. One registration per delegate.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.d.b;

public class CCTouchDispatcher {
	private static CCTouchDispatcher shared;

	/** A registration: the delegate, its priority and swallowing (null for a standard one). */
	private static class Entry {
		b delegate;
		int priority;
		Boolean swallows;
		boolean claimed;
	}

	private final ArrayList<Entry> entries = new ArrayList<Entry>();
	private boolean swallowed;

	public static CCTouchDispatcher sharedDispatcher() {
		if (shared == null)
			shared = new CCTouchDispatcher();
		return shared;
	}

	public void addTargetedDelegate(b delegate, int priority, boolean swallows) {
		add(delegate, priority, swallows);
	}

	public void addStandardDelegate(b delegate) {
		add(delegate, 0, null);
	}

	private void add(b delegate, int priority, Boolean swallows) {
		removeDelegate(delegate);
		Entry e = new Entry();
		e.delegate = delegate;
		e.priority = priority;
		e.swallows = swallows;
		int at = 0;
		while (at < entries.size() && order(entries.get(at)) < order(e))
			at++;
		entries.add(at, e);
	}

	private static long order(Entry e) {
		return e.swallows == null ? Long.MAX_VALUE : e.priority;
	}

	public void removeDelegate(Object delegate) {
		for (Entry e : new ArrayList<Entry>(entries))
			if (e.delegate == delegate)
				entries.remove(e);
	}

	public boolean dispatch(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN)
			swallowed = false;
		for (Entry e : new ArrayList<Entry>(entries)) {
			if (!entries.contains(e))
				continue;
			if (e.swallows == null) {
				if (!swallowed)
					send(e.delegate, action, event);
			} else if (action == MotionEvent.ACTION_DOWN) {
				e.claimed = !swallowed && e.delegate.ccTouchesBegan(event);
				if (e.claimed && e.swallows)
					swallowed = true;
			} else if (e.claimed) {
				send(e.delegate, action, event);
				if (action != MotionEvent.ACTION_MOVE)
					e.claimed = false;
			}
		}
		return true;
	}

	private static void send(b delegate, int action, MotionEvent event) {
		if (action == MotionEvent.ACTION_DOWN)
			delegate.ccTouchesBegan(event);
		else if (action == MotionEvent.ACTION_MOVE)
			delegate.ccTouchesMoved(event);
		else if (action == MotionEvent.ACTION_UP)
			delegate.ccTouchesEnded(event);
		else if (action == MotionEvent.ACTION_CANCEL)
			delegate.ccTouchesCancelled(event);
	}
}
