// Stand-in for the 2D engine: a menu. It claims a touch that begins on one of its enabled items
// while it and its parents are visible (one touch at a time), and activates that item on release.
package org.cocos2d.e;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.f.h;
import org.cocos2d.k.d;
import org.cocos2d.k.e;

public class a_2 extends org.cocos2d.d.b {
	private c selected;
	private boolean tracking;

	protected a_2(c... items) {
		anchorPoint_.b(0, 0);
		for (c item : items)
			addChild(item);
		a(true);
	}

	public static a_2 a(c... items) {
		return new a_2(items);
	}

	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -128, true);
	}

	private c itemAt(MotionEvent event) {
		d p = convertTouchToNodeSpace(event);
		for (h child : getChildren()) {
			if (child instanceof c && child.getVisible() && ((c) child).isEnabled()
					&& e.a(child.getBoundingBox(), p))
				return (c) child;
		}
		return null;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (tracking || !isRunning() || !isShown())
			return false;
		selected = itemAt(event);
		if (selected == null)
			return false;
		tracking = true;
		selected.a();
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!tracking)
			return false;
		c now = itemAt(event);
		if (now != selected) {
			if (selected != null)
				selected.b();
			selected = now;
			if (now != null)
				now.a();
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!tracking)
			return false;
		tracking = false;
		c item = selected;
		selected = null;
		if (item != null) {
			item.b();
			item.c();
		}
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		if (selected != null)
			selected.b();
		selected = null;
		tracking = false;
		return true;
	}
}
