// Stand-in for the 2D engine: a label in a bitmap font (the font file is not read).
package org.cocos2d.opengl;

public class CCBitmapFontAtlas extends org.cocos2d.f.d {
	protected CCBitmapFontAtlas(String text, String fnt) {
		super(text, fnt, 32);
	}

	public static CCBitmapFontAtlas bitmapFontAtlas(String text, String fnt) {
		return new CCBitmapFontAtlas(text, fnt);
	}

	public void setString(String text) {
		a(text);
	}
}
