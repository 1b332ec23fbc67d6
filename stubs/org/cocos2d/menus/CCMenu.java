// Stand-in for the 2D engine: plain name of the menu org.cocos2d.e.a_2.
package org.cocos2d.menus;

import org.cocos2d.e.c;

public class CCMenu extends org.cocos2d.e.a_2 {
	protected CCMenu(c... items) {
		super(items);
	}

	public static CCMenu menu(c... items) {
		return new CCMenu(items);
	}
}
