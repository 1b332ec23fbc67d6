/*
 * Builds a layer holding one image sprite, anchored by its lower-left corner at the layer's
 * origin.
 */
package com.peldevia.talking.fairy.scene;

import org.cocos2d.nodes.CCSprite;

public class BackgroundLayer extends BaseLayer {
	public BackgroundLayer() {
		addBackground();
	}
	
	private void addBackground() {
		CCSprite bg = CCSprite.sprite("BG.jpg");
		bg.setAnchorPoint(0, 0);
		bg.setPosition(0, 0);
		addChild(bg);
	}
}
