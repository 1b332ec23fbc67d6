// Stand-in for the 2D engine: plain name of the spawn org.cocos2d.a.c.p.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

public class CCSpawn extends org.cocos2d.a.c.p {
	protected CCSpawn(CCAction... actions) {
		super(actions);
	}

	public static CCSpawn actions(CCAction... actions) {
		return new CCSpawn(actions);
	}
}
