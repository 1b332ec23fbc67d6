// Stand-in for the 2D engine: a sequence of actions, one after another.
package org.cocos2d.a.c;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.f.h;

public class o extends CCAction {
	private final CCAction[] list;
	private int current;

	protected o(CCAction... actions) {
		list = actions;
		for (CCAction a : actions)
			duration += a.getDuration();
	}

	public static o a(CCAction... actions) {
		return new o(actions);
	}

	@Override
	public void start(h node) {
		super.start(node);
		current = 0;
		if (list.length > 0)
			list[0].start(node);
	}

	@Override
	public void step(float dt) {
		while (current < list.length) {
			list[current].step(dt);
			if (!list[current].isDone())
				return;
			// Leftover time is not passed on, unlike cocos2d's time-split sequence.
			dt = 0;
			if (++current < list.length)
				list[current].start(target);
		}
	}

	@Override
	public boolean isDone() {
		return current >= list.length;
	}
}
