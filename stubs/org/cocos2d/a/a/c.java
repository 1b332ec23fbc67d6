// Stand-in for the 2D engine: repeat an action forever.
package org.cocos2d.a.a;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.f.h;

public class c extends CCAction {
	private final CCAction inner;

	protected c(CCAction action) {
		inner = action;
	}

	public static c a(CCAction action) {
		return new c(action);
	}

	@Override
	public void start(h node) {
		super.start(node);
		inner.start(node);
	}

	@Override
	public void step(float dt) {
		inner.step(dt);
		// Leftover time is dropped on restart, unlike cocos2d.
		if (inner.isDone())
			inner.start(target);
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
