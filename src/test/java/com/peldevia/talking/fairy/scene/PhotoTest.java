/*
 * Follows the more panel's camera, like and family buttons, and the back key, through to what each
 * produces: scenes, saved files, broadcasts, intents, dialogs and the process exit. more() starts
 * the game, lets 2 s run and opens the panel before returning its MenuLayer, so each test begins
 * from the same screen. Results are read through Robolectric shadows of started activities,
 * broadcasts, toasts, dialogs and the content resolver. The exit test installs a SecurityManager
 * so that System.exit is recorded instead of ending the test run.
 */
package com.peldevia.talking.fairy.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.peldevia.talking.fairy.FairyTest;
import com.peldevia.talking.fairy.R;
import com.peldevia.talking.fairy.action.FairyController;
import com.peldevia.talking.fairy.main.RateDialog;
import com.peldevia.talking.fairy.scene2.FairyLayer;
import com.peldevia.talking.fairy.scene2.GameLayer;
import com.peldevia.talking.fairy.scene2.SpeechLayer;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.cocos2d.f.h;
import org.cocos2d.f.j;
import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PhotoTest extends FairyTest {
	private MenuLayer more() {
		startGame();
		run(2);
		tap(430, 110);
		for (h child : CCDirector.sharedDirector().d().getChildren())
			if (child instanceof MenuLayer)
				return (MenuLayer) child;
		throw new AssertionError("no menu");
	}

	private h scene() {
		return CCDirector.sharedDirector().d();
	}

	private String name(int i, h layer) {
		// Returns the name of the display frame shown by the i-th child of the layer; the j cast
		// fails if that child is of another class.
		return ((j) layer.getChildren().get(i)).getDisplayFrame().name;
	}

	private Intent started(String action) {
		// getNextStartedActivity takes the intent off the queue, so each started activity can be
		// checked only once.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The real intent travels wrapped inside the chooser as EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, send.getAction());
		return send;
	}

	@Test
	public void cameraShowsTheFrameOverTheBackgroundAndSaveWritesIt() throws Exception {
		tap(more().cameraItem);
		assertTrue(scene() instanceof SpeechLayer);
		h photo = scene().getChildren().get(0);
		assertEquals("BG.jpg", name(0, photo));
		FairyController fairy = FairyController.getInstance();
		// The frame's file is the controller's prefix plus a three-digit frame number, e.g. frame
		// 7 gives prefix + "007.jpg".
		String frame = fairy.getFramePrefix() + String.format("%03d.jpg", fairy.getFrame());
		assertEquals(frame, name(1, photo));
		assertEquals("photograph_frame.png", name(2, photo));

		// earlier saves stay as they are
		File dir = Environment.getExternalStorageDirectory();
		// Two hundred one-byte files already use the names 0 to 199, so the save must not
		// overwrite any of them.
		for (int i = 0; i < 200; i++)
			Files.write(new File(dir, "Talking Fairy" + i + ".png").toPath(), new byte[] { 1 });
		tap(300, 45);
		// The saved path is known only from the media-scanner broadcast; findFirst().get() fails
		// if none was sent.
		Intent scan = shadowOf(activity).getBroadcastIntents().stream()
				.filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()))
				.findFirst().get();
		File saved = new File(scan.getData().getPath());
		assertEquals(dir, saved.getParentFile());
		assertTrue(saved.getName().matches("Talking Fairy\\d+\\.png"));
		Bitmap png = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(480, png.getWidth());
		assertEquals(800, png.getHeight());
		// The centre pixel (240, 400) of the 480 by 800 image must match the same pixel of the
		// frame asset.
		assertEquals(BitmapFactory.decodeStream(activity.getAssets().open(frame))
				.getPixel(240, 400), png.getPixel(240, 400));
		assertEquals("Already saved to the photo album", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 200; i++)
			assertEquals(1, new File(dir, "Talking Fairy" + i + ".png").length());
	}

	@Test
	public void saveWhereNoFileCanBeWrittenSaysNothingSaved() throws Exception {
		tap(more().cameraItem);
		// createTempFile makes an ordinary file, so the storage directory set beneath it can never
		// be created.
		File blocked = File.createTempFile("storage", "");
		blocked.deleteOnExit();
		ShadowEnvironment.setExternalStorageDirectory(new File(blocked, "sdcard").toPath());
		tap(300, 45);
		assertTrue(scene() instanceof SpeechLayer);
		assertFalse(shadowOf(activity).getBroadcastIntents().stream()
				.anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
		// The save reports nothing: no scan broadcast, no toast, and the photo scene stays.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheStoredImageAndCloseReturnsToTheMainScene() {
		tap(more().cameraItem);
		// (60, 45) is share; (420, 45) later closes the photo scene.
		tap(60, 45);
		Intent send = started(Intent.ACTION_SEND);
		assertEquals("image/*", send.getType());
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream URI must come from the media store (authority "media").
		assertEquals("media", image.getAuthority());
		assertEquals("Talking Fairy-More Talking App for android.",
				send.getStringExtra(Intent.EXTRA_TEXT));
		tap(420, 45);
		assertTrue(scene() instanceof GameLayer);
	}

	@Test
	public void shareWhenTheImageCannotBeStoredStartsNothing() {
		tap(more().cameraItem);
		// Fixes the next insert id and makes opening an output stream on the images URI plus "/1"
		// throw, so the image cannot be stored; sharing then starts no activity and stays on the
		// photo scene.
		shadowOf(activity.getContentResolver()).setNextDatabaseIdForInserts(0);
		shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(
				Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), () -> {
					throw new IllegalStateException("no storage");
				});
		tap(60, 45);
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertTrue(scene() instanceof SpeechLayer);
	}

	private RateDialog rate(MenuLayer menu, int button) {
		tap(menu.likeItem);
		// The latest dialog must be showing after like and gone after the button click; the cast
		// fails if it is not a RateDialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
		return (RateDialog) dialog;
	}

	@Test
	public void likeOpensTheRateDialogWhoseButtonsRateShareAndClose() {
		MenuLayer menu = more();
		rate(menu, R.id.rateBtn);
		// The rate button opens the market page of the app's package.
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.peldevia.talking.fairy",
				market.getDataString());
		rate(menu, R.id.shareBtn);
		assertTrue(started(Intent.ACTION_SEND).getStringExtra(Intent.EXTRA_TEXT)
				.contains("store/apps/details?id=com.peldevia.talking.fairy"));
		rate(menu, R.id.closeBtn);
		// Close starts nothing; the two earlier intents were already taken off the queue by the
		// checks above.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void familyShowsTheFamilySceneWhoseCloseReturns() {
		tap(more().familyItem);
		assertTrue(scene() instanceof FairyLayer);
		// The family scene is a FairyLayer whose first child is a HeroLayer; (420, 760) closes it.
		assertTrue(scene().getChildren().get(0) instanceof HeroLayer);
		tap(420, 760);
		assertTrue(scene() instanceof GameLayer);
	}

	private AlertDialog back() {
		startGame();
		run(1);
		// onKeyDown returns false for the menu key and opens no dialog; for back it returns true
		// and shows the exit alert.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_MENU,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void backAsksToExitAndCancelDismisses() {
		AlertDialog dialog = back();
		ShadowAlertDialog shadow = shadowOf(dialog);
		assertEquals("Exit", shadow.getTitle().toString());
		assertEquals("Do you want to leave the game?", shadow.getMessage().toString());
		assertEquals(R.drawable.info, shadow.getIconId());
		assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// Negative dismisses the alert, and after 0.1 s of run the activity is not finishing.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		run(0.1);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void exitConfirmFinishesAndEndsTheProcess() {
		AlertDialog dialog = back();
		final int[] status = { -1 };
		// checkPermission allows everything, including removing this manager in finally; checkExit
		// records the status and throws, so System.exit cannot end the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			// The exit may come during the click or from work it posts to the main looper, hence
			// idle inside the try; the SecurityException from checkExit is swallowed here.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		// Status 0 shows exit was reached with code 0; -1 would mean it never was.
		assertEquals(0, status[0]);
		assertTrue(activity.isFinishing());
		assertFalse(dialog.isShowing());
	}
}
