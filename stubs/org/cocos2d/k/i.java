// Stand-in for the 2D engine: an RGB colour; g is a preset (white).
package org.cocos2d.k;

public class i {
	public static final i g = new i(255, 255, 255);
	public final int r, gr, bl;

	public i(int r, int g, int b) {
		this.r = r;
		this.gr = g;
		this.bl = b;
	}

	public static i a(int r, int g, int b) {
		return new i(r, g, b);
	}
}
