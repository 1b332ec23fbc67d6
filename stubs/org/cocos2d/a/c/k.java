// Stand-in for the 2D engine: move to a position.
package org.cocos2d.a.c;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.f.h;
import org.cocos2d.k.d;

public class k extends CCIntervalAction {
	private final d to;
	private d from;

	protected k(float duration, d to) {
		super(duration);
		this.to = d.c(to.a, to.b);
	}

	public static k b(float duration, d to) {
		return new k(duration, to);
	}

	@Override
	public void start(h node) {
		super.start(node);
		from = node.getPosition();
	}

	@Override
	protected void update(float t) {
		target.setPosition(from.a + (to.a - from.a) * t, from.b + (to.b - from.b) * t);
	}
}
