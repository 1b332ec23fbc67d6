// Stand-in for the 2D engine: plain name of the colour org.cocos2d.k.i (its presets included).
package org.cocos2d.types;

public class ccColor3B extends org.cocos2d.k.i {
	public ccColor3B(int r, int g, int b) {
		super(r, g, b);
	}
}
