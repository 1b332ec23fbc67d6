/*
 * Base for the scene's layers: gives each one a handle on the shared sprite-frame cache, and hands
 * the active flag to a.
 */
package com.peldevia.talking.fairy.scene;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSpriteFrameCache;

public class BaseLayer extends CCLayer {
	protected CCSpriteFrameCache shared = CCSpriteFrameCache.sharedSpriteFrameCache();

	/**
	 * An active layer takes touches.
	 */
	public void setActive(boolean active) {
		a(active);
	}
}
