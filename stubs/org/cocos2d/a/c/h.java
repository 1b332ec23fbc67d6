// Stand-in for the 2D engine: fade to an opacity.
package org.cocos2d.a.c;

import org.cocos2d.actions.interval.CCIntervalAction;

public class h extends CCIntervalAction {
	private final int to;
	private int from;

	protected h(float duration, int opacity) {
		super(duration);
		to = opacity;
	}

	public static h a(float duration, int opacity) {
		return new h(duration, opacity);
	}

	@Override
	public void start(org.cocos2d.f.h node) {
		super.start(node);
		from = node.getOpacity();
	}

	@Override
	protected void update(float t) {
		target.setOpacity((int) (from + (to - from) * t));
	}
}
