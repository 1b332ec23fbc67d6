// Stand-in for the 2D engine: move along a cubic bezier to the configuration's end point.
package org.cocos2d.a.c;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.f.h;
import org.cocos2d.k.a_2;
import org.cocos2d.k.d;

public class c extends CCIntervalAction {
	private final a_2 config;
	private d from;

	protected c(float duration, a_2 config) {
		super(duration);
		this.config = config;
	}

	public static c a(float duration, a_2 config) {
		return new c(duration, config);
	}

	@Override
	public void start(h node) {
		super.start(node);
		from = node.getPosition();
	}

	private static float bezier(float p0, float p1, float p2, float p3, float t) {
		float u = 1 - t;
		return u * u * u * p0 + 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t * p3;
	}

	@Override
	protected void update(float t) {
		target.setPosition(bezier(from.a, config.b.a, config.c.a, config.a.a, t),
				bezier(from.b, config.b.b, config.c.b, config.a.b, t));
	}
}
