// Stand-in for the 2D engine: plain name of fade-out org.cocos2d.a.c.g.
package org.cocos2d.actions.interval;

public class CCFadeOut extends org.cocos2d.a.c.g {
	protected CCFadeOut(float duration) {
		super(duration);
	}

	public static CCFadeOut action(float duration) {
		return new CCFadeOut(duration);
	}
}
