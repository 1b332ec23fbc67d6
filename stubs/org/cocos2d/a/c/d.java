// Stand-in for the 2D engine: blink a number of times, then show the node again.
package org.cocos2d.a.c;

import org.cocos2d.actions.interval.CCIntervalAction;

public class d extends CCIntervalAction {
	private final int times;

	protected d(float duration, int times) {
		super(duration);
		this.times = times;
	}

	public static d a(float duration, int times) {
		return new d(duration, times);
	}

	@Override
	protected void update(float t) {
		target.setVisible(t >= 1 || (t * times) % 1 >= 0.5f);
	}
}
