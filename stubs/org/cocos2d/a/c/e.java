// Stand-in for the 2D engine: a delay.
package org.cocos2d.a.c;

import org.cocos2d.actions.interval.CCIntervalAction;

public class e extends CCIntervalAction {
	protected e(float duration) {
		super(duration);
	}

	public static e d(float duration) {
		return new e(duration);
	}

	@Override
	protected void update(float t) {
	}
}
