// Stand-in for the 2D engine: a text label; its size is estimated from the text and font size.
package org.cocos2d.f;

public class d extends h {
	private String text;
	private final float fontSize;

	protected d(CharSequence text, String font, float size) {
		fontSize = size;
		anchorPoint_.b(0.5f, 0.5f);
		a(text);
	}

	public static d a(String text, String font, float size) {
		return new d(text, font, size);
	}

	public void a(CharSequence text) {
		this.text = text.toString();
		contentSize_ = org.cocos2d.k.f.a(this.text.length() * fontSize * 0.5f, fontSize);
	}

	public String getString() {
		return text;
	}
}
