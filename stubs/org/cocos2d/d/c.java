// Stand-in for the 2D engine: a scene, the root node the director runs.
package org.cocos2d.d;

public class c extends org.cocos2d.f.h {
	public c() {
		relativeAnchorPoint_ = false;
		anchorPoint_.b(0.5f, 0.5f);
		contentSize_ = org.cocos2d.k.f.a(480, 800);
	}

	public static c g() {
		return new c();
	}
}
