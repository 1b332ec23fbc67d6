/*
 * Records a video from the more panel's video button, then plays it back, saves it or closes,
 * checking the controller's capture fields, what the audio track was given, and the files written.
 * capture starts recording, feeds her a tone and waits for each answer. pump advances simulated
 * time in small steps while sleeping in real time, so the recorder's threads can keep up. Every
 * AudioTrack write goes to played, a synchronized list because the listener may run while the test
 * reads it. capture moves those writes to answers and clears played, so playback tests count only
 * what playback writes. open sets the menu and panel fields, and assertPanelView compares them.
 */
package com.peldevia.talking.fairy.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.peldevia.talking.fairy.FairyTest;
import com.peldevia.talking.fairy.action.FairyController;
import com.peldevia.talking.fairy.config.GameConfig;
import com.peldevia.talking.fairy.manager.PreferenceStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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

/** Capture a video, play it back, save it as MP4, leave the panel. */
public class VideoTest extends FairyTest {
	private MenuLayer menu;
	private PanelLayer panel;
	private final List<byte[]> played = Collections.synchronizedList(new ArrayList<byte[]>());
	/** Her answers during the capture, as played then. */
	private List<byte[]> answers;

	private <T> T child(Class<T> c) {
		for (h n : CCDirector.sharedDirector().d().getChildren())
			if (c.isInstance(n))
				return c.cast(n);
		throw new AssertionError("no " + c);
	}

	/** Main-looper time in small steps, with real time for the recorder's threads. */
	private void pump(double seconds) throws Exception {
		// Runs seconds × 40 steps of 0.025 s, e.g. pump(0.2) is 8 steps: 0.2 s simulated and about
		// 160 ms real.
		for (int i = 0; i < seconds * 40; i++) {
			run(0.025);
			Thread.sleep(20);
		}
	}

	/** The game with the more panel open. */
	private void open() {
		startGame();
		run(2);
		// Both are found before the tap that opens the panel.
		menu = child(MenuLayer.class);
		panel = child(PanelLayer.class);
		tap(430, 110);
	}

	/** She hears a 0.5 s tone, then quiet. */
	private void say() {
		final int[] fed = {0};
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] a, int off, int n, boolean blocking) {
				// Feeds a square wave of 12000 for 20 samples and 0 for 20 (period 40) over the
				// first 22050 samples, then silence; each call restarts the count at 0.
				for (int i = 0; i < n; i++, fed[0]++)
					a[off + i] = (short) (fed[0] < 22050 && fed[0] / 20 % 2 == 0 ? 12000 : 0);
				return n;
			}
		});
	}

	/** What is played goes to played, each write being written while hold (if any) is closed. */
	private void hear(final CountDownLatch hold) {
		// Each call adds a listener, so a test calls hear once; with a hold, each write stays
		// blocked until the latch opens or 10 s pass.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			played.add(data);
			try {
				if (hold != null)
					hold.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
		});
	}

	/** Starts a capture during which she hears words and answers them as often as given. */
	private void capture(int times) throws Exception {
		open();
		// The first tap on the video button starts the capture.
		tap(menu.videoItem);
		hear(null);
		for (int answer = 1; answer <= times; answer++) {
			say();
			// Waits up to 80 pumps of 0.2 s (16 s simulated) until the answer has been written and
			// she is no longer in state 14, then one second more.
			for (int i = 0; i < 80 && (played.size() < answer || FairyController.getInstance().getState() == 14); i++)
				pump(0.2);
			pump(1);
			assertEquals("she answered", answer, played.size());
		}
		// Copies the answers made during capture and clears played, so playback writes are counted
		// apart.
		answers = new ArrayList<>(played);
		played.clear();
	}

	private void assertPanelView() {
		assertTrue(panel.getVisible());
		assertFalse(menu.getVisible());
	}

	@Test
	public void videoButtonCapturesFramesAndVoiceUntilTappedAgain() throws Exception {
		capture(1);
		tap(menu.videoItem);
		assertPanelView();
		FairyController fc = FairyController.getInstance();
		int count = (Integer) field(fc, "recordedCount");
		// At 20 frames a second the count tracks the elapsed time within one, e.g. 3.1 s gives 62
		// frames.
		assertTrue(count > 40);
		assertEquals(20 * (Float) field(fc, "elapsed"), count, 1);
		assertTrue((Integer) field(fc.recorder, "PCMSize") > 1000);
	}

	@Test
	public void captureStopsAfter15Seconds() throws Exception {
		capture(0);
		run(16);
		assertPanelView();
		// Sixteen seconds run but capture stops at 15, i.e. 300 frames at 20 a second.
		assertEquals(15f, (Float) field(FairyController.getInstance(), "elapsed"), 0.1f);
		assertEquals(300, (Integer) field(FairyController.getInstance(), "recordedCount"), 1);
	}

	@Test
	public void playShowsTheFramesInOrderWithHerVoiceOfEachAnswerThenThePanel() throws Exception {
		capture(2);
		tap(menu.videoItem);
		FairyController fc = FairyController.getInstance();
		List<?> recorded = dedup((List<?>) field(fc, "recordedPaths"));
		// The played bytes must total twice PCMSize, matching 16-bit samples.
		int voiceBytes = 2 * (Integer) field(fc.recorder, "PCMSize");
		// A down and up at (120, 130) presses the play button.
		touch(MotionEvent.ACTION_DOWN, 120, 130);
		touch(MotionEvent.ACTION_UP, 120, 130);
		List<Object> shown = new ArrayList<>();
		Object fairy = child(FairySprite.class);
		// Runs up to 2000 steps of 0.008 s (16 s) until a frame was noted and the panel is back;
		// frames are noted only while playIndex is above 0.
		for (int i = 0; i < 2000 && (shown.isEmpty() || !panel.getVisible()); i++) {
			run(0.008);
			if ((Integer) field(fc, "playIndex") > 0)
				shown.add(field(field(fairy, "frame"), "textureFile"));
		}
		assertPanelView();
		assertEquals("prologue/prologue_000.jpg", field(field(fairy, "frame"), "textureFile"));
		// every recorded frame, from the first, in order
		assertTrue(recorded.size() > 30);
		assertEquals(recorded, dedup(shown));
		// Gives the audio side up to 2 s of real time to deliver both writes.
		for (int i = 0; i < 100 && played.size() < 2; i++)
			Thread.sleep(20);
		int bytes = 0;
		for (byte[] b : played)
			bytes += b.length;
		assertEquals(voiceBytes, bytes);
		// each answer without the quiet that ended it, in order
		assertEquals(2, played.size());
		// Each played write must equal the start of the matching captured answer, cut to the
		// played length.
		for (int i = 0; i < 2; i++)
			assertArrayEquals(Arrays.copyOf(answers.get(i), played.get(i).length), played.get(i));
	}

	private static List<Object> dedup(List<?> l) {
		// Collapses runs of equal neighbours, e.g. [a, a, b, a] gives [a, b, a], so a frame held
		// over several samples counts once.
		List<Object> out = new ArrayList<>();
		for (Object o : l)
			if (out.isEmpty() || !out.get(out.size() - 1).equals(o))
				out.add(o);
		return out;
	}

	@Test
	public void saveWritesTheNextMp4At20FramesASecondWithEachAnswer() throws Exception {
		capture(2);
		tap(menu.videoItem);
		int samples = (Integer) field(FairyController.getInstance().recorder, "PCMSize");
		// With the stored count at 4, the save must use 5 in the file name and store 5.
		PreferenceStore.getInstance().put("vediocount", 4);
		// (240, 130) is save.
		tap(240, 130);
		for (int i = 0; i < 2400 && ShadowToast.getTextOfLatestToast() == null; i++) {
			run(0.05);
			Thread.sleep(50); // the export thread: at most about 2 minutes
		}
		assertEquals("video save:" + GameConfig.videoDirectory, ShadowToast.getTextOfLatestToast());
		// The dialog shown was the activity's progressDialog, and it is closed by the time the
		// toast appears.
		assertTrue(ShadowDialog.getLatestDialog() == field(activity, "progressDialog"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(5, PreferenceStore.getInstance().get("vediocount", 0));
		File mp4 = new File(GameConfig.videoDirectory, "TalkingPrimitiveVedio5.mp4");
		// Needs ffprobe at /usr/bin; its CSV gives one line per stream, video first, then audio
		// with its duration.
		Process p = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries",
				"stream=codec_type,r_frame_rate,duration", "-of", "csv=p=0", mp4.getPath()).start();
		String[] streams = new String(p.getInputStream().readAllBytes()).trim().split("\\s+");
		assertTrue(streams[0], streams[0].startsWith("video,20/1,"));
		assertTrue(streams[1], streams[1].startsWith("audio,"));
		// Audio length follows from the captured samples at 44100 a second, e.g. 66150 samples
		// give 1.5 s, within 0.05 s.
		assertEquals(samples / 44100.0, Double.parseDouble(streams[1].split(",")[2]), 0.05);
		// No .jpg or .wav file may remain in the video directory after the save.
		for (String name : new File(GameConfig.videoDirectory).list())
			assertFalse(name, name.endsWith(".jpg") || name.endsWith(".wav"));
	}

	@Test
	public void saveWhereNoFrameCanBeWrittenStillEnds() throws Exception {
		capture(0);
		tap(menu.videoItem);
		// A directory named vedioaction000.jpg stands where a frame file would go; the save must
		// still close its dialog and show the same toast within 20 s of real waiting.
		new File(GameConfig.videoDirectory, "vedioaction000.jpg").mkdirs();
		tap(240, 130);
		for (int i = 0; i < 400 && ShadowToast.getTextOfLatestToast() == null; i++) {
			run(0.05);
			Thread.sleep(50);
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("video save:" + GameConfig.videoDirectory, ShadowToast.getTextOfLatestToast());
	}

	/** A capture made while she answers (state 14) holds no frame: play must not run past it. */
	@Test
	public void playOfACaptureWithoutFramesReturnsToThePanel() throws Exception {
		open();
		CountDownLatch hold = new CountDownLatch(1);
		say();
		// The hold keeps her answer's write blocked, so she stays in state 14 while the capture
		// starts and stops.
		hear(hold);
		// Waits up to 200 pumps of 0.05 s (10 s simulated) for state 14.
		for (int i = 0; i < 200 && FairyController.getInstance().getState() != 14; i++)
			pump(0.05);
		tap(menu.videoItem);
		tap(menu.videoItem);
		// Started and stopped while she answers, the capture holds zero frames.
		assertEquals(0, field(FairyController.getInstance(), "recordedCount"));
		tap(120, 130);
		assertPanelView();
		// Releases the blocked write and lets it finish before the test ends.
		hold.countDown();
		pump(0.5);
	}

	@Test
	public void closeBringsBackThePrologueAndTheMenu() throws Exception {
		capture(0);
		run(1);
		tap(menu.videoItem);
		// (360, 130) is close: she restarts the prologue (state 1) and the menu returns in place
		// of the panel.
		tap(360, 130);
		assertEquals(1, FairyController.getInstance().getState());
		assertFalse(panel.getVisible());
		assertTrue(menu.getVisible());
		assertTrue(child(FairySprite.class).getVisible());
	}
}
