/*
 * Builds the main screen's control overlay and turns touches and button taps into fairy
 * animations, recording toggles and mode changes. The constructor lays out two menus: a fixed
 * group of action buttons, and a panel of five buttons inside menuBackground that the more button
 * opens and closes through the expanded flag. Touches reach the layer through the targeted
 * delegate registered in onEnter. A tap inside one of two rectangles starts a reaction animation,
 * and a horizontal drag past 160 units starts a turn. Every animation goes through
 * FairyController's singleton using an id from AnimationTable, while the shop, family and game
 * buttons set an AdManager mode instead.
 */
package com.peldevia.talking.fairy.scene;

import android.view.MotionEvent;

import com.peldevia.talking.fairy.action.AnimationInfo;
import com.peldevia.talking.fairy.action.AnimationTable;
import com.peldevia.talking.fairy.action.FairyController;
import com.peldevia.talking.fairy.config.GameConfig;
import com.peldevia.talking.fairy.config.RectUtil;
import com.peldevia.talking.fairy.config.ScaleButton;
import com.peldevia.talking.fairy.manager.AdManager;
import com.peldevia.talking.fairy.scene2.GameLayer;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class MenuLayer extends BaseLayer {
	/**
	 * True while the more panel is open. ccsmore flips it after starting the animation, and the
	 * action buttons read it to close the panel after they play.
	 */
	private boolean expanded;
	/**
	 * Always-present buttons. hide and show pass their flag to this menu as well as to the layer.
	 */
	private CCMenu menuGroup;
	/**
	 * Child of menuBackground, so it scales and fades with the panel.
	 */
	private CCMenu moreGroup;
	CCSprite menuBackground;

	ScaleButton gameItem;
	ScaleButton likeItem;
	ScaleButton videoItem;
	ScaleButton cameraItem;
	ScaleButton familyItem;
	/**
	 * The video button's own sprite. switchVideo swaps its display frame to show whether recording
	 * is on.
	 */
	private CCSprite videoImage;
	private CCSprite videoLogo;
	/**
	 * Like videoLogo, visible only while recording.
	 */
	private CCSprite videoGoal;
	private VideoState videoState;

	/**
	 * Where the current touch began, as returned by the director's a. It is null before any touch,
	 * after a touch ends, and once a swipe has fired.
	 */
	private CGPoint touchStart;

	/**
	 * Tap zones built by initRects from raw corner points, not multiplied by GameConfig.scale as
	 * the button positions are.
	 */
	private CGRect upperRect;
	private CGRect lowerRect;

	public MenuLayer() {
		clearTouch();
		buildMenu();
		// Touch input is registered later, in onEnter, not in the constructor.
		initRects();
	}

	private void handleTouch(final CGPoint touchPoint) {
		AnimationInfo ani;

		// Checked in order: a point in upperRect plays animation 12, otherwise a point in
		// lowerRect plays 9, otherwise nothing happens.
		if (CGRect.containsPoint(upperRect, touchPoint)) {
			ani = AnimationTable.getAnimation(12);
			FairyController.getInstance().startAction(ani);
		} else if (CGRect.containsPoint(lowerRect, touchPoint)) {
			ani = AnimationTable.getAnimation(9);
			FairyController.getInstance().startAction(ani);
		}
	}

	private void clearTouch() {
		touchStart = null;
	}

	private void initRects() {
		upperRect = RectUtil.makeRect(CGPoint.c(186, 147), CGPoint.c(325, 273));
		lowerRect = RectUtil.makeRect(CGPoint.c(193, 313), CGPoint.c(289, 382));
	}

	private void buildMenu() {
		// moreItem
		final ScaleButton moreItem = ScaleButton.create(
				CCSprite.sprite("more_01.png", true), this, "ccsmore");
		// Positions are design coordinates times GameConfig.scale across and GameConfig.scaleY up,
		// so x=430 and y=110 with both factors at 1.5 land at 645,165.
		moreItem.setPosition(430 * GameConfig.scale, 110 * GameConfig.scaleY);
		moreItem.setScale(0.8f);

		ScaleButton actionOneItem = ScaleButton.create(
				CCSprite.sprite("action01.png", true), this,
				"ccsactionfirst");
		actionOneItem
				.setPosition(430 * GameConfig.scale, 610 * GameConfig.scaleY);
		actionOneItem.setScale(0.8f);

		ScaleButton actionTwoItem = ScaleButton.create(
				CCSprite.sprite("action02.png", true), this,
				"ccsactionsecond");
		actionTwoItem
				.setPosition(50 * GameConfig.scale, 720 * GameConfig.scaleY);
		actionTwoItem.setScale(0.8f);

		ScaleButton actionThreeItem = ScaleButton.create(
				CCSprite.sprite("action03.png", true), this,
				"ccsactionthird");
		actionThreeItem.setPosition(430 * GameConfig.scale,
				720 * GameConfig.scaleY);
		actionThreeItem.setScale(0.8f);

		ScaleButton actionFourItem = ScaleButton.create(
				CCSprite.sprite("action04.png", true), this,
				"ccsactionfour");
		actionFourItem
				.setPosition(50 * GameConfig.scale, 610 * GameConfig.scaleY);
		actionFourItem.setScale(0.8f);

		ScaleButton actionShopItem = ScaleButton.create(
				CCSprite.sprite("actionshop.png", true), this,
				"ccsactionshop");
		actionShopItem.setPosition(430 * GameConfig.scale,
				500 * GameConfig.scaleY);
		actionShopItem.setScale(0.8f);

		final CCSprite priceBox = CCSprite.sprite("actionshopkuang.png", true);
		// Measured from the shop button's lower-left corner. x is 40% of its width, and y is minus
		// half the box's own height, so a centred box has its top edge on the button's bottom
		// edge.
		priceBox.setPosition(actionShopItem.getContentSize().width * 0.4f,
				-priceBox.getContentSize().height / 2);
		actionShopItem.addChild(priceBox);

		// The text is the coin score as read once, at build time.
		final CCLabel coinLabel = CCLabel.makeLabel(
				String.valueOf(GameConfig.coins.getScore()), GameConfig.defaultFontName, 25.0f);

		// Centred in the price box, because a child's position is measured from its parent's
		// lower-left corner.
		coinLabel.setPosition(priceBox.getBoundingBox().size.width * 0.5f,
				priceBox.getBoundingBox().size.height * 0.5f);

		priceBox.addChild(coinLabel);
		coinLabel.setColor(ccColor3B.g);

		final CCSprite coinIcon = CCSprite.sprite("jb.png", true);
		// The icon's centre sits past the box's right edge by 15% of the icon's width. A 100-wide
		// box and a 40-wide icon give x=106.
		coinIcon.setPosition(
				priceBox.getContentSize().width + coinIcon.getContentSize().width * 0.15f,
				priceBox.getContentSize().height / 2);
		priceBox.addChild(coinIcon);

		ScaleButton actionFiveItem = ScaleButton.create(
				CCSprite.sprite("action05.png", true), this,
				"ccsactionfive");
		actionFiveItem
				.setPosition(50 * GameConfig.scale, 70 * GameConfig.scaleY);
		actionFiveItem.setScale(0.8f);
		// Created and put into menuGroup, but hidden.
		actionFiveItem.setVisible(false);

		menuBackground = CCSprite.sprite("menu_bg.png", true);
		// With the bottom-right corner as anchor, placed on the more button, the panel extends up
		// and to the left of that button.
		menuBackground.setAnchorPoint(1, 0);
		menuBackground.setPosition(moreItem.getPosition());
		addChild(menuBackground);

		likeItem = ScaleButton.create(CCSprite.sprite("rate_01.png", true),
				this, "ccslike");
		likeItem.setPosition(40 * GameConfig.scale, 50 * GameConfig.scaleY);
		likeItem.setScale(0.8f);
		// 照相
		cameraItem = ScaleButton.create(
				CCSprite.sprite("camra_01.png", true), this, "ccscamrea");
		cameraItem.setPosition(120 * GameConfig.scale, 130 * GameConfig.scaleY);
		cameraItem.setScale(0.8f);
		// 游戏
		gameItem = ScaleButton.create(CCSprite.sprite("game_01.png", true),
				this, "ccsgame");
		gameItem.setPosition(200 * GameConfig.scale, 130 * GameConfig.scaleY);
		gameItem.setScale(0.8f);
		// Recording starts off, so the first tap on the video button starts it.
		videoState = VideoState.vediostop;
		videoImage = CCSprite.sprite("video_01.png", true);
		videoItem = ScaleButton.create(videoImage, this, "ccsvedio");
		videoItem.setPosition(40 * GameConfig.scale, 130 * GameConfig.scaleY);
		videoItem.setScale(0.8f);
		// 录制视频
		videoLogo = CCSprite.sprite("video_logo.png", true);
		videoLogo.setPosition(240 * GameConfig.scale, 690 * GameConfig.scaleY);
		videoLogo.setVisible(false);
		addChild(videoLogo);

		videoGoal = CCSprite.sprite("video_goal.png", true);
		videoGoal.setPosition(240 * GameConfig.scale, 400 * GameConfig.scaleY);
		videoGoal.setVisible(false);
		addChild(videoGoal);

		// 家族
		familyItem = ScaleButton.create(CCSprite.sprite("family.png", true),
				this, "ccsfamile");
		familyItem.setPosition(120 * GameConfig.scale, 50 * GameConfig.scaleY);
		familyItem.setScale(0.8f);

		menuGroup = CCMenu.menu(moreItem, actionOneItem, actionTwoItem,
				actionThreeItem, actionFourItem, actionFiveItem, actionShopItem);
		menuGroup.setAnchorPoint(0, 0);
		menuGroup.setPosition(0, 0);

		addChild(menuGroup);

		moreGroup = CCMenu.menu(videoItem, cameraItem, gameItem, likeItem,
				familyItem);
		moreGroup.setAnchorPoint(0, 0);
		moreGroup.setPosition(0, 0);

		// The panel's buttons are children of menuBackground, so scaling the panel open or shut
		// scales them with it.
		menuBackground.addChild(moreGroup);
		menuBackground.setScale(0.8f);
		menuBackground.setPosition((menuBackground.getPosition().x + (35 * GameConfig.scaleY)),
				(menuBackground.getPosition().y - (35 * GameConfig.scaleY)));
		// Replaces the 0.8 set above with 0, which leaves the panel collapsed until ccsmore opens
		// it.
		menuBackground.setScale(0.0f);

		expanded = false;
	}

	private void turnLeft() {
		// Played by a drag of more than 160 units to the right (see ccTouchesMoved), while
		// turnRight answers a drag to the left.
		final AnimationInfo ai = AnimationTable.getAnimation(15);
		FairyController.getInstance().startAction(ai);
	}

	private void turnRight() {
		final AnimationInfo ai = AnimationTable.getAnimation(16);
		FairyController.getInstance().startAction(ai);
	}

	/**
	 * Flips videoState and mirrors the change on screen. Starting shows the goal sprite and a logo
	 * that pulses between opacity 120 and 255 every 0.6 s, then begins recording. Stopping
	 * reverses the visuals, ends recording and calls freeze. It then casts the director's d result
	 * to GameLayer to swap its views, so that result must be a GameLayer at that point.
	 */
	private void switchVideo() {
		if (videoState == VideoState.vediostop) {
			// start video
			videoState = VideoState.vedioing;
			videoImage.setDisplayFrame(shared.b("video_02.png"));
			videoLogo.setVisible(true);
			CCFadeTo fadeout = CCFadeTo.action(0.3f, 120);
			CCFadeTo fadein = CCFadeTo.action(0.3f, 255);

			CCRepeatForever forever = CCRepeatForever.action(CCSequence.actions(fadeout, fadein));
			videoLogo.runAction(forever);

			videoGoal.setVisible(true);
			FairyController.getInstance().beginVideoRecord();
		} else {
			// stop video
			videoState = VideoState.vediostop;
			videoImage.setDisplayFrame(shared.b("video_01.png"));
			videoLogo.setVisible(false);
			// Ends the forever pulse. Hiding the logo alone would leave the repeat running.
			videoLogo.stopAllActions();
			videoGoal.setVisible(false);

			FairyController.getInstance().endVideoRecord();
			FairyController.getInstance().freeze();

			GameLayer gameLayer = (GameLayer) CCDirector.sharedDirector().d();
			gameLayer.hideActions();
			gameLayer.showPanelView();
		}
	}

	public void hide() {
		// Passes false to a on both this layer and menuGroup, and hides the layer. show is the
		// exact mirror.
		a(false);
		setVisible(false);
		menuGroup.a(false);
	}

	public void show() {
		a(true);
		setVisible(true);
		menuGroup.a(true);
	}

	/**
	 * Public entry to the same toggle the video button uses.
	 */
	public void toggleVideo() {
		switchVideo();
	}
 
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// While the controller state is 1, it returns false and the touch is not claimed here, so
		// neither taps nor swipes begin.
		if (FairyController.getInstance().getState() == 1)
			return false;

		final CGPoint touchLocation = CGPoint.c(event.getX(), event.getY());
		final CGPoint position = CCDirector.sharedDirector().a(touchLocation);

		// Tap handling runs at once on first contact, so a touch that turns into a swipe may
		// already have played a zone animation.
		touchStart = position;
		handleTouch(position);
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Dropping the start point keeps the next touch from being measured against this one.
		clearTouch();
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		// Each move is measured from touchStart, not from the previous move, so a slow drag adds
		// up until it passes 160.
		final CGPoint touchLocation = CGPoint.c(event.getX(), event.getY());
		final CGPoint location = CCDirector.sharedDirector().a(touchLocation);

		// A swipe fires once horizontal travel passes 160 units either way. touchStart is then
		// cleared, so the rest of that move does not start the animation again.
		if (touchStart != null) {
			if ((location.x - touchStart.x) > 160) {
				turnLeft();
				clearTouch();
			} else if ((location.x - touchStart.x) < -160) {
				turnRight();
				clearTouch();
			}
		}

		return true;
	}

	public void ccsactionfirst(final Object sender) {
		// Plays animation 2, then closes the panel if it is open. The panel is not closed while
		// recording, so it keeps its state during a recording.
		AnimationInfo ai = AnimationTable.getAnimation(2);
		FairyController.getInstance().startAction(ai);

		if (expanded && videoState == VideoState.vediostop) {
			ccsmore(sender);
		}
	}

	public void ccsactionfive(final Object sender) {
		// Same pattern as ccsactionfirst, with animation 17.
		AnimationInfo ai = AnimationTable.getAnimation(17);
		FairyController.getInstance().startAction(ai);

		if (expanded && videoState == VideoState.vediostop) {
			ccsmore(sender);
		}
	}

	public void ccsactionfour(final Object sender) {
		// Same pattern as ccsactionfirst, with animation 5.
		AnimationInfo ai = AnimationTable.getAnimation(5);
		FairyController.getInstance().startAction(ai);

		if (expanded && videoState == VideoState.vediostop) {
			ccsmore(sender);
		}
	}

	public void ccsactionsecond(final Object sender) {
		// Same pattern as ccsactionfirst, with animation 3.
		AnimationInfo ai = AnimationTable.getAnimation(3);
		FairyController.getInstance().startAction(ai);

		if (expanded && videoState == VideoState.vediostop) {
			ccsmore(sender);
		}
	}

	public void ccsactionshop(final Object sender) {
		// Only sets AdManager mode 6. It plays no animation and leaves the panel as it is.
		AdManager.getInstance().setMode(6);
	}

	public void ccsactionthird(final Object sender) {
		// Same pattern as ccsactionfirst, with animation 4.
		AnimationInfo ai = AnimationTable.getAnimation(4);
		FairyController.getInstance().startAction(ai);

		if (expanded && videoState == VideoState.vediostop) {
			ccsmore(sender);
		}
	}

	public void ccscamrea(final Object sender) {
		// The image name is the controller's prefix plus the frame number padded to three digits,
		// so frame 7 gives prefix + "007.jpg". It is passed to showPhoto together with the
		// background's file name.
		String imageName = FairyController.getInstance().getFramePrefix()
				+ String.format("%03d.jpg", FairyController.getInstance()
						.getFrame());
		AdManager.getInstance().showPhoto(imageName, "BG.jpg");
	}

	public void ccsfamile(final Object sender) {
		AdManager.getInstance().setMode(2);
	}

	public void ccsgame(final Object sender) {
		AdManager.getInstance().setMode(4);
	}

	public void ccslike(final Object sender) {
		// Android dialogs have to be built on the UI thread, so the dialog is posted there. If
		// there is no activity, the tap is ignored.
		if (CCDirector.sharedDirector().getActivity() != null) {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new OpenDialogRunnable(this));
		}
	}

	public void ccsmore(final Object sender) {
		// Opening runs a 0.28 s scale bounce (1.1, then 0.9, then 1.0) together with a fade-in,
		// and fades in each panel button. Closing scales the panel to 0 while fading it out.
		if (!expanded) {
			CCScaleTo scaleIn1 = CCScaleTo.action(0.1f, 1.1f);
			CCScaleTo scaleIn2 = CCScaleTo.action(0.08f, 0.9f);
			CCScaleTo scaleIn3 = CCScaleTo.action(0.1f, 1.0f);
			CCSequence scalein = CCSequence.actions(scaleIn1, scaleIn2, scaleIn3);
			CCSpawn scaleEase = CCSpawn.actions(scalein, CCFadeIn.action(0.1f));
			menuBackground.runAction(scaleEase);
			familyItem.runAction(CCFadeIn.action(0.1f));
			videoItem.runAction(CCFadeIn.action(0.1f));
			gameItem.runAction(CCFadeIn.action(0.1f));
			cameraItem.runAction(CCFadeIn.action(0.1f));
			likeItem.runAction(CCFadeIn.action(0.1f));
		} else {
			CCScaleTo scaleOut = CCScaleTo.action(0.1f, 0.0f);
			CCSpawn scaleClose = CCSpawn.actions(scaleOut, CCFadeOut.action(0.1f));
			menuBackground.runAction(scaleClose);
			familyItem.runAction(CCFadeOut.action(0.1f));
			videoItem.runAction(CCFadeOut.action(0.1f));
			gameItem.runAction(CCFadeOut.action(0.1f));
			cameraItem.runAction(CCFadeOut.action(0.1f));
			likeItem.runAction(CCFadeOut.action(0.1f));
		}

		// Flipped after either branch, so the next tap runs the other branch.
		expanded = !expanded;
	}

	public void ccsvedio(final Object sender) {
		switchVideo();
	}

	@Override
	public void onEnter() {
		super.onEnter();
		a(true);
		// Registers with priority -129, which is lower than the menus' default, and with
		// swallowing off. In cocos2d's dispatcher lower numbers receive touches first, and other
		// delegates still get the touch afterwards.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -129, false);
	}
}
