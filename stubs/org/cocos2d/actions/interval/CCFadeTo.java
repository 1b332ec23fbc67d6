// Stand-in for the 2D engine: plain name of fade-to org.cocos2d.a.c.h.
package org.cocos2d.actions.interval;

public class CCFadeTo extends org.cocos2d.a.c.h {
	protected CCFadeTo(float duration, int opacity) {
		super(duration, opacity);
	}

	public static CCFadeTo action(float duration, int opacity) {
		return new CCFadeTo(duration, opacity);
	}
}
