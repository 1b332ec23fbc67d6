// Stand-in for the 2D engine: a layer filled with one colour (its alpha is the opacity).
package org.cocos2d.d;

import org.cocos2d.k.j;

public class a_2 extends b {
	public a_2(j color) {
		setColor(color);
		setOpacity(color.al);
	}

	public static a_2 a(j color) {
		return new a_2(color);
	}
}
