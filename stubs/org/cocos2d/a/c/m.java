// Stand-in for the 2D engine: rotate to an angle.
package org.cocos2d.a.c;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.f.h;

public class m extends CCIntervalAction {
	private final float to;
	private float from;

	protected m(float duration, float angle) {
		super(duration);
		to = angle;
	}

	public static m a(float duration, float angle) {
		return new m(duration, angle);
	}

	@Override
	public void start(h node) {
		super.start(node);
		from = node.getRotation();
	}

	@Override
	protected void update(float t) {
		// Unlike cocos2d's rotate-to, never takes the shorter way round.
		target.setRotation(from + (to - from) * t);
	}
}
