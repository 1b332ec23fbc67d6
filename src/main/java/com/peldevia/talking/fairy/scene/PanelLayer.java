package com.peldevia.talking.fairy.scene;

import com.peldevia.talking.fairy.action.FairyController;
import com.peldevia.talking.fairy.config.GameConfig;
import com.peldevia.talking.fairy.config.ScaleButton;
import com.peldevia.talking.fairy.scene2.GameLayer;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

/**
 * The view shown after a video capture: play it back, save it as a video file, or close.
 */
public class PanelLayer extends BaseLayer {
	public final BaseLayer content = new BaseLayer();

	public PanelLayer() {
		ScaleButton play = ScaleButton.create(CCSprite.sprite("play.png", true), this, "ccsplay");
		play.setPosition(120 * GameConfig.scale, 130 * GameConfig.scaleY);
		ScaleButton save = ScaleButton.create(CCSprite.sprite("save_01.png", true), this, "ccssave");
		save.setPosition(240 * GameConfig.scale, 130 * GameConfig.scaleY);
		ScaleButton close = ScaleButton.create(CCSprite.sprite("close.png", true), this, "ccsclose");
		close.setPosition(360 * GameConfig.scale, 130 * GameConfig.scaleY);
		CCMenu menu = CCMenu.menu(play, save, close);
		menu.setPosition(0, 0);
		content.addChild(menu);
		addChild(content);
	}

	public void ccsplay(final Object sender) {
		FairyController.getInstance().startPlayback();
		((GameLayer) CCDirector.sharedDirector().d()).showMainView();
	}

	/**
	 * Encoding takes a while, so it runs off the UI thread behind the progress dialog.
	 */
	public void ccssave(final Object sender) {
		new Thread(new VideoExportTask()).start();
	}

	public void ccsclose(final Object sender) {
		FairyController.getInstance().restart();
	}
}
