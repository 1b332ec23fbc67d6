package com.peldevia.talking.fairy.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldevia.talking.fairy.FairyTest;
import com.peldevia.talking.fairy.action.FairyController;
import com.peldevia.talking.fairy.config.GameConfig;
import com.peldevia.talking.fairy.manager.PreferenceStore;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2d.f.h;
import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J7-J10: capture a video, play it back, save it as MP4, leave the panel. */
public class VideoTest extends FairyTest {
	private MenuLayer menu;
	private PanelLayer panel;
	private final List<byte[]> played = Collections.synchronizedList(new ArrayList<byte[]>());

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private <T> T child(Class<T> c) {
		for (h n : CCDirector.sharedDirector().d().getChildren())
			if (c.isInstance(n))
				return c.cast(n);
		throw new AssertionError("no " + c);
	}

	/** Main-looper time in small steps, with real time for the recorder's threads. */
	private void pump(double seconds) throws Exception {
		for (int i = 0; i < seconds * 40; i++) {
			run(0.025);
			Thread.sleep(20);
		}
	}

	/** The game with the more panel open. */
	private void open() {
		startGame();
		run(2);
		menu = child(MenuLayer.class);
		panel = child(PanelLayer.class);
		tap(430, 110);
	}

	/** She hears a 0.5 s tone, then quiet; her answer is written while hold (if any) is closed. */
	private void speak(final CountDownLatch hold) {
		final int[] fed = {0};
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] a, int off, int n, boolean blocking) {
				for (int i = 0; i < n; i++, fed[0]++)
					a[off + i] = (short) (fed[0] < 22050 && fed[0] / 20 % 2 == 0 ? 12000 : 0);
				return n;
			}
		});
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			played.add(data);
			try {
				if (hold != null)
					hold.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
		});
	}

	/** Starts a capture; when speaking, she listens and answers during it. */
	private void capture(boolean speak) throws Exception {
		open();
		tap(menu.videoItem);
		if (!speak)
			return;
		speak(null);
		for (int i = 0; i < 80 && (played.isEmpty() || FairyController.getInstance().getState() == 14); i++)
			pump(0.2);
		pump(1);
		assertFalse("she answered", played.isEmpty());
		played.clear();
	}

	private void assertPanelView() {
		assertTrue(panel.getVisible());
		assertFalse(menu.getVisible());
	}

	@Test
	public void videoButtonCapturesFramesAndVoiceUntilTappedAgain() throws Exception {
		capture(true);
		tap(menu.videoItem);
		assertPanelView();
		FairyController fc = FairyController.getInstance();
		int count = (Integer) field(fc, "recordedCount");
		assertTrue(count > 60);
		assertEquals(60 * (Float) field(fc, "elapsed"), count, count / 20f);
		assertTrue((Integer) field(fc.recorder, "PCMSize") > 1000);
	}

	@Test
	public void captureStopsAfter15Seconds() throws Exception {
		capture(false);
		run(16);
		assertPanelView();
		assertEquals(15f, (Float) field(FairyController.getInstance(), "elapsed"), 0.1f);
	}

	@Test
	public void playShowsTheFramesInOrderWithHerVoiceThenThePanel() throws Exception {
		capture(true);
		tap(menu.videoItem);
		FairyController fc = FairyController.getInstance();
		List<?> recorded = dedup((List<?>) field(fc, "recordedPaths"));
		int voiceBytes = 2 * (Integer) field(fc.recorder, "PCMSize");
		tap(120, 130);
		assertFalse(panel.getVisible());
		List<Object> shown = new ArrayList<>();
		Object fairy = child(FairySprite.class);
		for (int i = 0; i < 2000 && !panel.getVisible(); i++) {
			run(0.008);
			shown.add(field(field(fairy, "frame"), "textureFile"));
		}
		assertPanelView();
		// frames shown during tap() are not seen: what is seen must be the recording's tail, in order
		shown = dedup(shown);
		assertEquals("prologue/prologue_000.jpg", shown.remove(shown.size() - 1));
		assertTrue(shown.size() > 30);
		assertEquals(recorded.size() - shown.size(), Collections.lastIndexOfSubList(recorded, shown));
		for (int i = 0; i < 100 && played.isEmpty(); i++)
			Thread.sleep(20);
		int bytes = 0;
		for (byte[] b : played)
			bytes += b.length;
		assertEquals(voiceBytes, bytes);
	}

	private static List<Object> dedup(List<?> l) {
		List<Object> out = new ArrayList<>();
		for (Object o : l)
			if (out.isEmpty() || !out.get(out.size() - 1).equals(o))
				out.add(o);
		return out;
	}

	@Test
	public void saveWritesTheNextMp4WithPictureAndSound() throws Exception {
		capture(true);
		tap(menu.videoItem);
		PreferenceStore.getInstance().put("vediocount", 4);
		tap(240, 130);
		for (int i = 0; i < 2400 && ShadowToast.getTextOfLatestToast() == null; i++) {
			run(0.05);
			Thread.sleep(50); // the export thread: at most about 2 minutes
		}
		assertEquals("video save:" + GameConfig.videoDirectory, ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog() == field(activity, "progressDialog"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(5, PreferenceStore.getInstance().get("vediocount", 0));
		File mp4 = new File(GameConfig.videoDirectory, "TalkingPrimitiveVedio5.mp4");
		Process p = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
				"-of", "csv=p=0", mp4.getPath()).start();
		String streams = new String(p.getInputStream().readAllBytes()).trim();
		assertEquals("video\naudio", streams.replace("\r", ""));
		for (String name : new File(GameConfig.videoDirectory).list())
			assertFalse(name, name.endsWith(".jpg") || name.endsWith(".wav"));
	}

	/** A capture made while she answers (state 14) holds no frame: play must not run past it. */
	@Test
	public void playOfACaptureWithoutFramesReturnsToThePanel() throws Exception {
		open();
		CountDownLatch hold = new CountDownLatch(1);
		speak(hold);
		for (int i = 0; i < 200 && FairyController.getInstance().getState() != 14; i++)
			pump(0.05);
		tap(menu.videoItem);
		tap(menu.videoItem);
		assertEquals(0, field(FairyController.getInstance(), "recordedCount"));
		tap(120, 130);
		assertPanelView();
		hold.countDown();
		pump(0.5);
	}

	@Test
	public void closeBringsBackThePrologueAndTheMenu() throws Exception {
		capture(false);
		run(1);
		tap(menu.videoItem);
		tap(360, 130);
		assertEquals(1, FairyController.getInstance().getState());
		assertFalse(panel.getVisible());
		assertTrue(menu.getVisible());
		assertTrue(child(FairySprite.class).getVisible());
	}
}
