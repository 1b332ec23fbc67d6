// Stand-in for the 2D engine: plain name of the sequence org.cocos2d.a.c.o.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

public class CCSequence extends org.cocos2d.a.c.o {
	protected CCSequence(CCAction... actions) {
		super(actions);
	}

	public static CCSequence actions(CCAction... actions) {
		return new CCSequence(actions);
	}
}
