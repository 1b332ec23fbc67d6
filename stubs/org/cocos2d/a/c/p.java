// Stand-in for the 2D engine: a spawn, actions that run together.
package org.cocos2d.a.c;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.f.h;

/**
 * Unlike the engine's interval-action spawn, unfinished children just get raw dt.
 */
public class p extends CCAction {
	private final CCAction[] list;

	protected p(CCAction... actions) {
		list = actions;
		for (CCAction a : actions)
			duration = Math.max(duration, a.getDuration());
	}

	public static p a(CCAction... actions) {
		return new p(actions);
	}

	@Override
	public void start(h node) {
		super.start(node);
		for (CCAction a : list)
			a.start(node);
	}

	@Override
	public void step(float dt) {
		for (CCAction a : list)
			if (!a.isDone())
				a.step(dt);
	}

	@Override
	public boolean isDone() {
		for (CCAction a : list)
			if (!a.isDone())
				return false;
		return true;
	}
}
