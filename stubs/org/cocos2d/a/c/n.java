// Stand-in for the 2D engine: scale to a factor.
package org.cocos2d.a.c;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.f.h;

public class n extends CCIntervalAction {
	private final float to;
	private float fromX, fromY;

	protected n(float duration, float scale) {
		super(duration);
		to = scale;
	}

	public static n a(float duration, float scale) {
		return new n(duration, scale);
	}

	@Override
	public void start(h node) {
		super.start(node);
		fromX = node.getScaleX();
		fromY = node.getScaleY();
	}

	@Override
	protected void update(float t) {
		target.setScaleX(fromX + (to - fromX) * t);
		target.setScaleY(fromY + (to - fromY) * t);
	}
}
