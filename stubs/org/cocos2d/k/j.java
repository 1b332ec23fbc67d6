// Stand-in for the 2D engine: an RGBA colour.
package org.cocos2d.k;

public class j extends i {
	public final int al;

	public j(int r, int g, int b, int a) {
		super(r, g, b);
		this.al = a;
	}

	public static j a(int r, int g, int b, int a) {
		return new j(r, g, b, a);
	}
}
