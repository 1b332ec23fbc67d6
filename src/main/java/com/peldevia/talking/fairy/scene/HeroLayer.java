package com.peldevia.talking.fairy.scene;

import com.peldevia.talking.fairy.config.ScaleButton;
import com.peldevia.talking.fairy.manager.AdManager;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCSprite;

/**
 * The family page: a background and a close button back to the main scene.
 */
public class HeroLayer extends BaseLayer {
	public HeroLayer() {
		CCSprite bg = CCSprite.sprite("default_background.jpg");
		bg.setAnchorPoint(0, 0);
		addChild(bg);
		ScaleButton close = ScaleButton.create(CCSprite.sprite("btn_close.png", true), this, "ccsClose");
		close.setPosition(420, 760);
		CCMenu menu = CCMenu.menu(close);
		menu.setPosition(0, 0);
		addChild(menu);
	}

	public void ccsClose(final Object sender) {
		AdManager.getInstance().setMode(1);
	}
}
