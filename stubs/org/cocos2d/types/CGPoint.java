// Stand-in for the 2D engine: plain name of the point org.cocos2d.k.d.
package org.cocos2d.types;

public class CGPoint extends org.cocos2d.k.d {
	public CGPoint(float x, float y) {
		super(x, y);
	}

	public static CGPoint c(float x, float y) {
		return new CGPoint(x, y);
	}
}
