/*
 * Shows a framed snapshot of the fairy over its background and offers close, save, puzzle game and
 * share actions on it. The constructor loads both images from assets and merges them into one
 * Bitmap kept in photo. It also lays the same two images out as sprites under a frame, and the
 * layer pops in from 0.2 scale with a short bounce. Save, share and the game button each use the
 * merged photo, which onExit recycles, so photo must not be used after the layer leaves the scene.
 */
package com.peldevia.talking.fairy.scene;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.peldevia.talking.fairy.R;
import com.peldevia.talking.fairy.config.GameConfig;
import com.peldevia.talking.fairy.config.ScaleButton;
import com.peldevia.talking.fairy.main.MainActivity;
import com.peldevia.talking.fairy.manager.AdManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class PhotoLayer extends CCLayer {
	/**
	 * Back and front images merged at full asset size, owned by this layer until onExit recycles
	 * it.
	 */
	private Bitmap photo;
	private String appName;
	/**
	 * ShowSavedToast reads this field as well.
	 */
	MainActivity activity;

	public PhotoLayer(String frontPhotoName, String backPhotoName) {
		activity = (MainActivity) CCDirector.sharedDirector().getActivity();
		appName = activity.getResources().getString(R.string.app_name);
		addPhotos(frontPhotoName, backPhotoName);
		addFrame();
		createMenu();
		setScale(0.2f);
		// Grows from 0.2 to 1.1, then 0.9, then 1.0, over 0.28 s in total.
		runAction(CCSequence.actions(CCScaleTo.action(0.1f, 1.1f),
				CCScaleTo.action(0.08f, 0.9f), CCScaleTo.action(0.1f, 1.0f)));
	}

	/**
	 * Draws overlay over base at the origin. The result takes base's size, so any part of overlay
	 * beyond it is cut off. Returns null when base is null.
	 */
	public static Bitmap mergeBitmaps(Bitmap base, Bitmap overlay) {
		Bitmap target = null;
		if (base != null) {
			// ARGB_8888 keeps the overlay's transparency, so the base shows through it.
			target = Bitmap.createBitmap(base.getWidth(), base.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(target);
			canvas.drawBitmap(base, 0, 0, null);
			canvas.drawBitmap(overlay, 0, 0, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		}

		return target;
	}

	/**
	 * Opens an asset path through the director's activity. It returns null if an IOException is
	 * thrown (the trace is printed) or if BitmapFactory cannot decode the stream.
	 */
	public static Bitmap loadBitmap(String uri) {
		InputStream inputStream;
		Bitmap sourceBitmap = null;
		try {
			AssetManager am = CCDirector.sharedDirector().getActivity().getAssets();
			inputStream = am.open(uri);
			sourceBitmap = BitmapFactory.decodeStream(inputStream, null,
					new BitmapFactory.Options());
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sourceBitmap;
	}

	private void createMenu() {
		ScaleButton close = ScaleButton.create(CCSprite.sprite("close.png", true), this,
				"ccsClose");
		// All four buttons sit in a row at design height 45, scaled like the menu's buttons.
		close.setPosition(420 * GameConfig.scale, 45 * GameConfig.scaleY);
		close.setScale(0.8f);
		ScaleButton save = ScaleButton.create(CCSprite.sprite("save_01.png", true), this,
				"ccsSave");
		save.setPosition(300 * GameConfig.scale, 45 * GameConfig.scaleY);
		save.setScale(0.8f);
		ScaleButton game = ScaleButton.create(CCSprite.sprite("game_01.png", true), this,
				"ccsGame");
		game.setPosition(180 * GameConfig.scale, 45 * GameConfig.scaleY);
		game.setScale(0.8f);
		ScaleButton share = ScaleButton.create(CCSprite.sprite("rate_01.png", true), this,
				"ccsShare");
		share.setPosition(60 * GameConfig.scale, 45 * GameConfig.scaleY);
		share.setScale(0.8f);
		CCMenu menu = CCMenu.menu(close, save, game, share);
		menu.setAnchorPoint(0, 0);
		menu.setPosition(0, 0);
		addChild(menu);
	}

	private void addPhotos(final String frontPhotoName,
			final String backPhotoName) {
		// The back image is the base, so the merged photo has the background's size and the front
		// is cut to fit it.
		photo = mergeBitmaps(loadBitmap(backPhotoName),
				loadBitmap(frontPhotoName));

		final CCSprite backPhoto = CCSprite.sprite(backPhotoName);
		// Both sprites are drawn at 91% by 85% and centred at 240,418, 18 units above the frame's
		// centre. These raw coordinates are not multiplied by GameConfig.scale.
		backPhoto.setScaleX(0.91f);
		backPhoto.setScaleY(0.85f);
		backPhoto.setPosition(240, 418);
		addChild(backPhoto);

		final CCSprite front = CCSprite.sprite(frontPhotoName);
		front.setScaleX(0.91f);
		front.setScaleY(0.85f);
		front.setPosition(240, 418);
		addChild(front);
	}

	private void addFrame() {
		final CCSprite frame = CCSprite.sprite("photograph_frame.png");
		frame.setPosition(240, 400);
		addChild(frame);
	}

	public void ccsClose(final Object sender) {
		AdManager.getInstance().setMode(1);
	}

	public void ccsGame(final Object sender) {
		AdManager.getInstance().showPhotoPuzzle(photo);
	}

	public void ccsSave(final Object sender) {
		// The name is the app name plus the time of the save, so each save gets its own file.
		final File out = new File(Environment.getExternalStorageDirectory(), appName
				+ System.currentTimeMillis() + ".png");

		try {
			out.createNewFile();
		} catch (IOException e) {
		}

		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		// For PNG the quality value is ignored, since the format is lossless.
		photo.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

		try {
			outputStream.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Uri localUri = Uri.fromFile(out);
		// Asks the media scanner to index the new file so gallery apps can list it.
		activity.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri));

		// Toasts need the UI thread, so the message is posted there.
		activity.runOnUiThread(new ShowSavedToast(this));
	}

	public void ccsShare(final Object sender) {
		String title = appName+ "-" + "More Talking App for android.";
		// insertImage stores photo in the shared image store and returns its content URI as a
		// string.
		String url = MediaStore.Images.Media.insertImage(
				activity.getContentResolver(), photo, null, null);
		// insertImage gives null when the image can't be stored; then there is nothing to share.
		if (url == null)
			return;
		Uri imageUri = Uri.parse(url);
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, appName + "  "
				+ "Picture");
		intent.putExtra(Intent.EXTRA_TEXT, title);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, imageUri);
		// The chooser, titled with the app name, lets the user pick the receiving app.
		activity.startActivity(Intent.createChooser(intent, appName));
	}

	@Override
	public void onExit() {
		super.onExit();

		// Recycling frees the pixel memory now rather than waiting for garbage collection. A
		// bitmap that is already recycled is left alone.
		if (!photo.isRecycled()) {
			photo.recycle();
			photo = null;
		}
	}
}
