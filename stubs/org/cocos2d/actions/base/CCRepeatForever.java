// Stand-in for the 2D engine: plain name of repeat-forever org.cocos2d.a.a.c.
package org.cocos2d.actions.base;

public class CCRepeatForever extends org.cocos2d.a.a.c {
	protected CCRepeatForever(CCAction action) {
		super(action);
	}

	public static CCRepeatForever action(CCAction action) {
		return new CCRepeatForever(action);
	}
}
