/*
 * Builds the shop screen: a header with the coin total, a close button, and a purchase button that
 * is shown only when GameConfig.paid is set. Below the header are three tappable entries and a
 * coming-soon image. A touch inside an entry's bounding box passes BackgroundLayer, CarRaceLayer's
 * scene or CompositeLayer to org.cocos2d.f.c.e().b and records the ad manager's previous and
 * current modes. Opening the CoinPanel sets locked, which blocks touches and both header buttons
 * until the panel's close clears it.
 */
package com.peldevia.talking.fairy.shop;

import android.view.MotionEvent;

import com.peldevia.talking.fairy.config.GameConfig;
import com.peldevia.talking.fairy.config.ScaleButton;
import com.peldevia.talking.fairy.game.board.CarRaceLayer;
import com.peldevia.talking.fairy.manager.AdManager;

import org.cocos2d.f.j;

public class ShopLayer extends org.cocos2d.d.a_2 {
	org.cocos2d.k.f screenSize;
	j linkSprite;
	j chapterSprite;
	j puzzleSprite;
	org.cocos2d.f.d coinLabel;
	/**
	 * True while a CoinPanel is open; it is package-visible so that CoinPanel.ccsClose can reset
	 * it.
	 */
	boolean locked=false;

	public ShopLayer(org.cocos2d.k.j bgColor) {
		super(bgColor);
		org.cocos2d.f.j bg = j.a("default_background.jpg");
		bg.setPosition(240, 400);
		this.addChild(bg);
		this.screenSize = org.cocos2d.k.f.a(480, 800);

		org.cocos2d.f.j coinBoard = j.a("sprite_coin.png", true);
		coinBoard.setPosition(screenSize.a / 2,
				screenSize.b - coinBoard.getContentSize().b / 2);
		this.addChild(coinBoard);

		org.cocos2d.f.j coinBg = j.a("coin_bg.png", true);
		coinBg.setPosition(coinBoard.getContentSize().a * 0.22f, coinBoard
				.getContentSize().b / 2);
		coinBoard.addChild(coinBg);

		coinLabel = org.cocos2d.f.d.a(
				String.valueOf(GameConfig.coins
						.getScore()), GameConfig.fontName, 40.0f);
		coinLabel.setPosition(coinBg.getBoundingBox().b.a * 0.4f,
				coinBg.getBoundingBox().b.b * 0.5f);
		coinBg.addChild(coinLabel);

		org.cocos2d.f.j coinIcon = j.a("jb.png", true);
		coinIcon.setPosition(coinBg.getContentSize().a - coinIcon.getContentSize().a * 0.7f,
				coinBg.getContentSize().b / 2);
		coinBg.addChild(coinIcon);

		ScaleButton btnClose = ScaleButton.create(j
				.a("btn_close.png", true), this, "ccsClose");
		btnClose.setPosition(coinBoard.getContentSize().a * 0.9f,
				coinBoard.getContentSize().b / 2);
		ScaleButton btnPurchase = ScaleButton.create(
				j.a("coin_logo.png", true), this,
				"ccsPurchase");
		btnPurchase.setPosition(coinBg.getPosition().a + coinBg.getContentSize().a * 0.5f+btnPurchase.getContentSize().a*0.37f, coinBoard.getContentSize().b / 2);

		// The purchase button stays in the menu but is hidden when paid is false.
		if(!GameConfig.paid)
		{
			btnPurchase.setVisible(false);
		}
		org.cocos2d.e.a_2 menu = org.cocos2d.e.a_2.a(btnClose,btnPurchase);
		menu.setAnchorPoint(0, 0);
		menu.setPosition(0, 0);
		coinBoard.addChild(menu);

		this.linkSprite = j.a("sprite_link.png", true);
		linkSprite.setPosition(screenSize.a / 2, screenSize.b * 0.76f);
		this.addChild(linkSprite);

		this.chapterSprite = j.a("sp1.png", true);
		chapterSprite.setPosition(screenSize.a / 2, screenSize.b * 0.565f);
		this.addChild(chapterSprite);

		this.puzzleSprite = j.a("sprite_pintu.png", true);
		puzzleSprite.setPosition(screenSize.a / 2, screenSize.b * 0.37f);
		this.addChild(puzzleSprite);

		org.cocos2d.f.j comingSoonSprite = j.a(
				"sprite_comingsoon.png", true);
		comingSoonSprite.setPosition(screenSize.a / 2, screenSize.b * 0.175f);
		this.addChild(comingSoonSprite);
		
		a(true);
	}

	public static org.cocos2d.d.c create() {
		org.cocos2d.d.c scene = org.cocos2d.d.c.g();
		ShopLayer layer = new ShopLayer(org.cocos2d.k.j.a(125, 125, 125, 255));
		// The layer is added at z-order 0 with tag 99.
		scene.addChild(layer, 0, 99);
		return scene;
	}

	private void handleTouch(org.cocos2d.k.d touchLocation) {

		// Entries are tested top to bottom and the first hit wins; a touch outside all three
		// returns before the ad modes change.
		if (org.cocos2d.k.e.a(linkSprite.getBoundingBox(), touchLocation)) {
			org.cocos2d.f.c.e().b(BackgroundLayer.create());
		} else if (org.cocos2d.k.e.a(chapterSprite.getBoundingBox(), touchLocation)) {
			org.cocos2d.f.c.e().b(CarRaceLayer.scene());
		} else if (org.cocos2d.k.e.a(puzzleSprite.getBoundingBox(), touchLocation)) {
			org.cocos2d.f.c.e().b(CompositeLayer.create());
		} else {
			return;
		}
		// The mode in effect before the switch is kept, and 7 is set for any of the three entries.
		AdManager.getInstance().previousMode = AdManager.getInstance().currentMode;
		AdManager.getInstance().currentMode = 7;
	}
	
    public void updateCoinLabel()
    {
    	// Refreshes the header label from the current GameConfig.coins total, in the same way
    	// CoinPanel does.
    	coinLabel.a(String.valueOf(GameConfig.coins
				.getScore()));
    }
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Touches are ignored while the coin panel is open.
		if(this.locked)return false;
		org.cocos2d.k.d touchLocation = org.cocos2d.k.d.c(event.getX(),
				event.getY());
		touchLocation = org.cocos2d.f.c.e().a(touchLocation);
		this.handleTouch(touchLocation);
		return super.ccTouchesBegan(event);
	}

	public void ccsClose(Object sender) {
		// Close sets ad mode 1 only when no coin panel is open.
		if(!this.locked)
		AdManager.getInstance().setMode(1);
	}

	public void ccsPurchase(Object sender) {
		if(!this.locked)
		{
			// The panel is added at z-order 10 with tag 50 and mode 2, so its close casts back to
			// ShopLayer. The false broadcast here pairs with the true one sent on close.
			this.addChild(CoinPanel.create(2), 10, 50);
			this.locked = true;
			AdManager.getInstance().sendAdBroadcast(false,"1");
		}
		
	}
}
