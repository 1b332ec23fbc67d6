// Stand-in for the 2D engine: plain name of scale-to org.cocos2d.a.c.n.
package org.cocos2d.actions.interval;

public class CCScaleTo extends org.cocos2d.a.c.n {
	protected CCScaleTo(float duration, float scale) {
		super(duration, scale);
	}

	public static CCScaleTo action(float duration, float scale) {
		return new CCScaleTo(duration, scale);
	}
}
