// Stand-in for the 2D engine: plain name of the sprite-frame cache org.cocos2d.f.l.
package org.cocos2d.nodes;

public class CCSpriteFrameCache extends org.cocos2d.f.l {
	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return (CCSpriteFrameCache) a();
	}
}
