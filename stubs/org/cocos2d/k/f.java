// Stand-in for the 2D engine: a size (fields a/b, read also as width/height).
package org.cocos2d.k;

public class f {
	public float a, b, width, height;

	public f(float w, float h) {
		a = width = w;
		b = height = h;
	}

	public static f a(float w, float h) {
		return new f(w, h);
	}
}
