// Stand-in for the 2D engine: fade in, a fade to full opacity.
package org.cocos2d.actions.interval;

public class CCFadeIn extends org.cocos2d.a.c.h {
	protected CCFadeIn(float duration) {
		super(duration, 255);
	}

	public static CCFadeIn action(float duration) {
		return new CCFadeIn(duration);
	}
}
