// Stand-in for the 2D engine: a rectangle (origin a, size b, read also as size); org.cocos2d.k.e
// extends it.
package org.cocos2d.types;

import org.cocos2d.k.d;
import org.cocos2d.k.f;

public class CGRect {
	public d a;
	public f b, size;

	public CGRect(float x, float y, float w, float h) {
		a = d.c(x, y);
		b = size = f.a(w, h);
	}

	public static boolean containsPoint(CGRect r, d p) {
		return p.a >= r.a.a && p.a <= r.a.a + r.b.a && p.b >= r.a.b && p.b <= r.a.b + r.b.b;
	}
}
