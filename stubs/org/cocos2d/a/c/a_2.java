// Stand-in for the 2D engine: animate a sprite through an animation's frames.
package org.cocos2d.a.c;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.f.h;
import org.cocos2d.f.j;
import org.cocos2d.nodes.CCSpriteFrame;

public class a_2 extends CCIntervalAction {
	private final org.cocos2d.f.a_2 animation;
	private final boolean restore;
	private CCSpriteFrame original;

	protected a_2(float duration, org.cocos2d.f.a_2 animation, boolean restore) {
		super(duration);
		this.animation = animation;
		this.restore = restore;
	}

	public static a_2 a(float duration, org.cocos2d.f.a_2 animation, boolean restore) {
		return new a_2(duration, animation, restore);
	}

	/** A copy, to run the same animation on another node. */
	public a_2 f() {
		return new a_2(duration, animation, restore);
	}

	@Override
	public void start(h node) {
		super.start(node);
		original = ((j) node).getDisplayFrame();
	}

	@Override
	protected void update(float t) {
		int n = animation.frames().size();
		if (n == 0)
			return;
		if (t >= 1 && restore)
			((j) target).setDisplayFrame(original);
		else
			((j) target).setDisplayFrame(animation.frames().get(Math.min(n - 1, (int) (t * n))));
	}
}
