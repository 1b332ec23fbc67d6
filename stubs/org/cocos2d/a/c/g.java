// Stand-in for the 2D engine: fade out.
package org.cocos2d.a.c;

public class g extends h {
	protected g(float duration) {
		super(duration, 0);
	}

	public static g d(float duration) {
		return new g(duration);
	}

	/** A fade-out goes from full opacity to none. */
	@Override
	public void start(org.cocos2d.f.h node) {
		node.setOpacity(255);
		super.start(node);
	}
}
