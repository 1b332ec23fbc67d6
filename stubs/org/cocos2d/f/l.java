// Stand-in for the 2D engine: the sprite-frame cache. A frame name is an asset file, so plists
// need not be read.
package org.cocos2d.f;

import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;

public class l {
	private static l shared;

	public static l a() {
		if (shared == null)
			shared = new CCSpriteFrameCache();
		return shared;
	}

	public void a(String plist) {
	}

	public CCSpriteFrame b(String name) {
		return new CCSpriteFrame(name);
	}
}
