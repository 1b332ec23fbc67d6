// Stand-in for the 2D engine: a particle system node (nothing is emitted or drawn).
package org.cocos2d.g;

public class g extends org.cocos2d.f.h {
	public static g b(String plist) {
		return new g();
	}

	public void c() {
	}
}
