// Stand-in for the 2D engine: a rectangle. The fields live in types.CGRect, which MenuLayer
// assigns this type to.
package org.cocos2d.k;

import org.cocos2d.types.CGRect;

public class e extends CGRect {
	public e(float x, float y, float w, float h) {
		super(x, y, w, h);
	}

	public static e a(d origin, f size) {
		return new e(origin.a, origin.b, size.a, size.b);
	}

	public static e a(float x, float y, float w, float h) {
		return new e(x, y, w, h);
	}

	public static boolean a(e rect, d point) {
		return containsPoint(rect, point);
	}
}
