// Stand-in for the 2D engine: plain name of the label org.cocos2d.f.d.
package org.cocos2d.nodes;

public class CCLabel extends org.cocos2d.f.d {
	protected CCLabel(String text, String font, float size) {
		super(text, font, size);
	}

	public static CCLabel makeLabel(String text, String font, float size) {
		return new CCLabel(text, font, size);
	}
}
