// Stand-in for the 2D engine: an action over time, run by a node and stepped by the main loop.
package org.cocos2d.actions.base;

import org.cocos2d.f.h;

public abstract class CCAction {
	protected h target;
	protected float duration;

	public void start(h node) {
		target = node;
	}

	public abstract void step(float dt);

	public abstract boolean isDone();

	public float getDuration() {
		return duration;
	}
}
