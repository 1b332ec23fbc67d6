/*
 * Shows a coin panel with a header holding the current coin total and a close button, above a
 * five-row list of coin packages that the user scrolls by dragging vertically. The touch handlers
 * keep the previous touch point and move the list by the difference, clamped to a fixed range. The
 * first row's button grants the first package once, records the grant in preferences and opens the
 * app's store page. Closing the panel unlocks whichever shop layer opened it, chosen by mode, and
 * then removes the panel.
 */
package com.peldevia.talking.fairy.shop;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import com.peldevia.talking.fairy.config.GameConfig;
import com.peldevia.talking.fairy.config.ScaleButton;
import com.peldevia.talking.fairy.game.board.ScoreHolder;
import com.peldevia.talking.fairy.main.MainActivity;
import com.peldevia.talking.fairy.manager.AdManager;
import com.peldevia.talking.fairy.manager.PreferenceStore;

import org.cocos2d.f.h;
import org.cocos2d.k.j;

public class CoinPanel extends org.cocos2d.d.a_2 {
	org.cocos2d.k.f screenSize;
	/**
	 * Previous touch point. It is set when a touch begins and again on each move, so each move
	 * applies only the distance since the last event.
	 */
	org.cocos2d.k.d touchPoint;
	/**
	 * 1 means the parent is a ShopLayer2 and 2 means a ShopLayer; ccsClose casts getParent() by
	 * this value, so it must match where the panel was added.
	 */
	int mode = 0;
	org.cocos2d.f.d coinLabel;
	h coinList;
	/**
	 * Set by the first began event and cleared on ended; a second began before ended is refused,
	 * so only one touch drives the scroll.
	 */
	boolean dragging = false;

	public CoinPanel(j bgColor,int mode) {
		super(bgColor);
		
		this.mode = mode;
		// Layout uses a fixed 480x800 size, not the device's, and every position below is derived
		// from it.
		this.screenSize = org.cocos2d.k.f.a(480, 800);

		org.cocos2d.f.j coinBoard = org.cocos2d.f.j.a("sprite_coin.png", true);
		coinBoard.setPosition(screenSize.a / 2, screenSize.b
				- coinBoard.getContentSize().b * 0.48f);
		addChild(coinBoard, 2);

		org.cocos2d.f.j coinBg = org.cocos2d.f.j.a("coin_bg.png", true);
		coinBg.setPosition(coinBoard.getContentSize().a * 0.22f, coinBoard
				.getContentSize().b / 2);
		coinBoard.addChild(coinBg);

		coinLabel = org.cocos2d.f.d.a(
				String.valueOf(GameConfig.coins
						.getScore()), GameConfig.fontName, 40.0f);
		coinLabel.setPosition(coinBg.getBoundingBox().b.a * 0.4f,
				coinBg.getBoundingBox().b.b * 0.5f);
		coinBg.addChild(coinLabel);

		org.cocos2d.f.j coinIcon = org.cocos2d.f.j.a("jb.png", true);
		coinIcon.setPosition(coinBg.getContentSize().a - coinIcon.getContentSize().a * 0.7f,
				coinBg.getContentSize().b / 2);
		coinBg.addChild(coinIcon);

		
		ScaleButton btnPanelClose = ScaleButton.create(org.cocos2d.f.j
				.a("btn_close.png", true), this,
				"ccsClose");
		btnPanelClose.setPosition(coinBoard.getContentSize().a * 0.9f,
				coinBoard.getContentSize().b / 2);
		org.cocos2d.e.a_2 menuPanelClose = org.cocos2d.e.a_2.a(btnPanelClose);
		menuPanelClose.setAnchorPoint(0, 0);
		menuPanelClose.setPosition(0, 0);
		coinBoard.addChild(menuPanelClose);
		
		// The list container starts at y = -58, the lower clamp in ccTouchesMoved, so dragging can
		// only raise it, up to 122.
		coinList = h.node();
		this.addChild(coinList);
		coinList.setPosition(0, -58);

		// Each row sits one row-background height below the previous one, starting at 0.8 of 800 =
		// 640; with a 100-high background, row 3 lands at 640 - 300 = 340. The index i also picks
		// the coin_i and coin_opi images and coinPackages[i], so coinPackages needs at least five
		// entries.
		for (int i = 0; i < 5; i++) {
			org.cocos2d.f.j coinListBg = org.cocos2d.f.j.a("coin_list_bg.png",
					true);
			coinListBg.setPosition(screenSize.a / 2, screenSize.b * 0.8f
					- coinListBg.getContentSize().b * i);
			coinList.addChild(coinListBg);

			org.cocos2d.f.j coin = org.cocos2d.f.j.a(String.format(
					"coin_%d.png", i), true);
			coin.setPosition(coinListBg.getContentSize().a * 0.2f,
					coinListBg.getContentSize().b / 2);
			coinListBg.addChild(coin);

			org.cocos2d.f.d quantity = org.cocos2d.f.d.a(String
					.valueOf(GameConfig.coinPackages[i]
							.getScore()), GameConfig.fontName, 40.0f);
			quantity.setPosition(coinListBg.getContentSize().a * 0.7f,
					coinListBg.getContentSize().b * 0.4f);
			coinListBg.addChild(quantity, 2);
			quantity.setColor(org.cocos2d.k.i.g);

			org.cocos2d.f.j arrow = org.cocos2d.f.j.a("coins.png", true);
			arrow.setPosition(coinListBg.getContentSize().a * 0.9f, quantity
					.getPosition().b);
			coinListBg.addChild(arrow);

			ScaleButton btnOp = ScaleButton.create(
					org.cocos2d.f.j.a(String.format("coin_op%d.png", i), true),
					this, "ccsArrow");
			// The tag carries the row index to ccsArrow, which acts only for tag 0.
			btnOp.setTag(i);
			btnOp.setPosition(coinListBg.getContentSize().a * 0.8f,
					coinListBg.getContentSize().b * 0.7f);

			org.cocos2d.e.a_2 menuOp = org.cocos2d.e.a_2.a(btnOp);
			menuOp.setAnchorPoint(0, 0);
			menuOp.setPosition(0, 0);
			coinListBg.addChild(menuOp);
			// Once rateFlag is "yes", row 0 shows its disabled image and cannot be tapped, so the
			// one-time reward appears already used.
			if (i == 0) {
				if (GameConfig.rateFlag.equals("yes")) {
					btnOp.setDisabledSprite(org.cocos2d.f.j.a("coin_op0_un.png", true));
					btnOp.setEnabled(false);
				}
			}
			if (i != 0) {
				org.cocos2d.f.d hint = org.cocos2d.f.d.a("No advertising",
						GameConfig.fontName, 30.0f);
				hint.setPosition(coinListBg.getContentSize().a * 0.65f,
						coinListBg.getContentSize().b * 0.2f);
				coinListBg.addChild(hint);
				hint.setColor(org.cocos2d.k.i.g);
			}
		}
	}
    /**
     * Re-reads GameConfig.coins into the header, because otherwise the label is set only in the
     * constructor.
     */
    public void updateCoinLabel()
    {
    	coinLabel.a(String.valueOf(GameConfig.coins
				.getScore()));
    }
	/**
	 * Passes 140, 40, 140, 255 as bgColor; mode must be 1 or 2 for ccsClose to unlock a parent.
	 */
	public static CoinPanel create(int mode) {
		return new CoinPanel(j.a(140, 40, 140, 255),mode);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		org.cocos2d.k.d touchLocation = org.cocos2d.k.d.c(event.getX(),
				event.getY());
		// While a drag is active, further began events return false and leave touchPoint
		// unchanged.
		if (this.dragging)
			return false;
		else {
			this.dragging = true;
		}

		// touchPoint must be set here before any moved event, because ccTouchesMoved subtracts it.
		this.touchPoint = org.cocos2d.f.c.e().a(touchLocation);
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Clearing the flag here is what lets the next touch start a new drag.
		this.dragging = false;
		return super.ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		org.cocos2d.k.d touchLocation = org.cocos2d.k.d.c(event.getX(),
				event.getY());

		org.cocos2d.k.d nowPoint = org.cocos2d.f.c.e().a(touchLocation);
		float newY = coinList.getPosition().b;

		// With the list at -58, a previous y of 300 and a new y of 420, the offset is 120 and the
		// target is 62; a further 100 would give 162, which is clamped to 122.
		float offset = nowPoint.b - this.touchPoint.b;
		float newTargetY = newY + offset;
		if (newTargetY > 122f)
			newTargetY = 122f;

		if (newTargetY < -58f)
			newTargetY = -58f;

		coinList.setPosition(coinList.getPosition().a, newTargetY);

		// Storing nowPoint keeps the next move relative to this event rather than to the drag's
		// start.
		this.touchPoint = nowPoint;
		return super.ccTouchesMoved(event);
	}

	/*
	 * The first entry is a one-time reward: it opens the store page and adds
	 * the first package's coins.
	 */
	public void ccsArrow(Object sender) {
		ScaleButton item = (ScaleButton) sender;
		// Only tag 0 has any effect; buttons on the other rows do nothing here.
		int n = item.getTag();

		MainActivity activity = (MainActivity) org.cocos2d.f.c.e().b();
		if (n == 0) {
			// The flag is set and saved under "vdsx" before the store page opens, so a second tap
			// finds "yes" and grants nothing.
			if (!GameConfig.rateFlag.equals("yes")) {
				GameConfig.rateFlag = "yes";
				PreferenceStore.getInstance().put("vdsx", GameConfig.rateFlag);
				item.setEnabled(false);
				// A failure to open the store page is swallowed, and the coins below are still
				// granted.
				try{
				
		            Uri marketUri = Uri.parse("market://details?id=" + activity.getPackageName());
		            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		            activity.startActivity(marketIntent);
	                
				}catch(Exception e)
				{

				}
				// Adds the first package to the total; for example, 100 coins plus a 50-coin
				// package gives 150.
				GameConfig.coins
						.setScore(
								GameConfig.coins
										.getScore()
										+ GameConfig.coinPackages[0]
												.getScore());
				// The new total is saved in encoded form under "qsedx" before saveGameState is
				// called.
				PreferenceStore.getInstance().put("qsedx", ScoreHolder.encodeScore(GameConfig.coins
						.getScore()));
				activity.saveGameState();
			}
		}
	}

	/**
	 * Any mode other than 1 or 2 unlocks nothing. Mode 2 also sends a true ad broadcast, pairing
	 * with the false one that ShopLayer.ccsPurchase sends.
	 */
	public void ccsClose(Object sender) {
		if(mode==1)
			((ShopLayer2) getParent()).locked = false;
		else if(mode==2)
		{
			((ShopLayer) getParent()).locked = false;	
			AdManager.getInstance().sendAdBroadcast(true,"1");
		}
		// Removal comes last, so getParent() is still set for the casts above.
		removeFromParentAndCleanup(true);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		a(true);
	}
}
