// Stand-in for the 2D engine: a layer. a(true) makes it take every touch phase; its own touch
// methods claim the touch unless overridden.
package org.cocos2d.d;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;

public class b extends org.cocos2d.f.h {
	private boolean touchEnabled;

	public b() {
		relativeAnchorPoint_ = false;
		anchorPoint_.b(0.5f, 0.5f);
		contentSize_ = org.cocos2d.k.f.a(480, 800);
	}

	public void a(boolean enabled) {
		touchEnabled = enabled;
		if (!isRunning())
			return;
		if (enabled)
			registerWithTouchDispatcher();
		else
			CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}

	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addStandardDelegate(this);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		if (touchEnabled)
			registerWithTouchDispatcher();
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return true;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return true;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return true;
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		return true;
	}
}
