// Stand-in for the 2D engine: a point (fields a/b, read also as x/y).
package org.cocos2d.k;

public class d {
	public float a, b, x, y;

	public d(float x, float y) {
		b(x, y);
	}

	public static d b() {
		return new d(0, 0);
	}

	public static d a(float x, float y) {
		return new d(x, y);
	}

	public static d c(float x, float y) {
		return new d(x, y);
	}

	/** The one place that writes a point: both field sets at once. */
	public void b(float x, float y) {
		this.a = this.x = x;
		this.b = this.y = y;
	}
}
