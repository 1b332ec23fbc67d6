/*
 * Drives the fairy's talk, touch, swipe, action and menu behaviour through the shared game
 * helpers, and checks it through two traces: the list of her states sampled on the main looper,
 * and the sounds the engine's SoundPool reports as played. trace installs the sampler,
 * forgetSounds clears played sounds before each test, and played asks the pool's shadow. talk
 * feeds a synthetic tone to the recorder, advances simulated and real time together until she has
 * answered, and measures the period of the audio she wrote. Several tests tap during the prologue
 * to check that the tap is ignored there.
 */
package com.peldevia.talking.fairy.scene;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import com.peldevia.talking.fairy.FairyTest;
import com.peldevia.talking.fairy.R;
import com.peldevia.talking.fairy.action.FairyController;
import com.peldevia.talking.fairy.action.TextureSprite;
import com.peldevia.talking.fairy.config.GameConfig;
import com.peldevia.talking.fairy.scene2.GameLayer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.*;

import org.cocos2d.f.h;
import org.cocos2d.k.d;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.nodes.CCDirector;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSoundPool;

public class FairyTalkTest extends FairyTest {
	/** The fairy's states in order, sampled on the main looper every 5 ms while time runs. */
	private final List<Integer> states = new ArrayList<>();

	private void trace() {
		// The sampler is posted to the main looper, so samples are taken only while run advances
		// time; the runnable reposts itself every 5 ms, so sampling lasts for the rest of the
		// test.
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				int s = FairyController.getInstance().getState();
				// get unboxes, so the comparison is by value; only changes are stored, e.g.
				// samples 1, 1, 1, 6, 6, 7 give [1, 6, 7].
				if (states.isEmpty() || states.get(states.size() - 1) != s)
					states.add(s);
				handler.postDelayed(this, 5);
			}
		});
	}

	/** The engine's SoundPool is private; its shadow tells what was played. */
	private ShadowSoundPool sounds() throws Exception {
		// Reads the field named pool by reflection from the object returned by a_2.a();
		// getDeclaredField throws if that field is renamed.
		java.lang.reflect.Field pool = org.cocos2d.i.a_2.class.getDeclaredField("pool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(org.cocos2d.i.a_2.a()));
	}

	private boolean played(int... res) throws Exception {
		// True only if every given resource was played; with no arguments it is true.
		for (int r : res)
			if (!sounds().wasResourcePlayed(r))
				return false;
		return true;
	}

	@Before
	public void forgetSounds() throws Exception {
		// Clearing here means played sees only sounds started in the current test.
		sounds().clearPlayed();
	}

	@Test
	public void startShowsTheFairyWhoPlaysThePrologueThenIdlesWithTheRecorderOn() throws Exception {
		startGame();
		trace();
		// At 1.1 s the run is still inside the 1.2 s the prologue takes, so state 1 is the only
		// one seen.
		run(1.1);
		assertEquals(List.of(1), states); // 24 frames at 20 a second
		run(1.9);
		// After 3 s in all, collects the classes of the current scene's children and keeps the
		// FairySprite for the size check.
		Set<Object> kinds = new HashSet<>();
		h fairy = null;
		for (h child : CCDirector.sharedDirector().d().getChildren()) {
			kinds.add(child.getClass());
			if (child instanceof FairySprite)
				fairy = child;
		}
		assertTrue(CCDirector.sharedDirector().d() instanceof GameLayer);
		assertTrue(kinds.containsAll(List.of(BackgroundLayer.class, FairySprite.class, MenuLayer.class)));
		assertEquals(1, (int) states.get(0));
		// Only the second entry must be 6 or more; every later entry must be at most 8.
		assertTrue(states.size() > 2 && states.get(1) >= 6 && Collections.max(states.subList(1, states.size())) <= 8);
		assertTrue(played(R.raw.prologue));
		assertTrue(FairyController.getInstance().recorder.isRunning());
		// her frame, decoded at half size, covers the scene
		TextureSprite frame = (TextureSprite) field(fairy, "frame");
		CCTexture2D texture = (CCTexture2D) field(frame, "texture");
		// The texture's full pixel size must map to 480 by 800 in world space, starting at the
		// origin.
		d low = frame.convertToWorldSpace(0, 0);
		d high = frame.convertToWorldSpace(texture.pixelsWide(), texture.pixelsHigh());
		assertEquals("0.0,0.0 480.0,800.0", low.a + "," + low.b + " " + high.a + "," + high.b);
	}

	/**
	 * Says a tone (period 100 samples) for 0.5 s, then silence, running time in small steps
	 * while the recorder thread works; returns the period of her answer.
	 */
	private int talk() {
		// said counts samples across reads so the tone continues between them: sin(n·π/50) repeats
		// every 100 samples, and after 22050 samples (0.5 s at 44100 a second) only zeros are
		// returned.
		final int[] said = {0};
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] b, int off, int n, boolean blocking) {
				for (int i = 0; i < n; i++, said[0]++)
					b[off + i] = (short) (said[0] < 22050 ? 10000 * Math.sin(said[0] * Math.PI / 50) : 0);
				return n;
			}
		});
		final List<byte[]> answer = new ArrayList<>();
		// Collects each AudioTrack write as raw bytes; one write is expected per answer.
		ShadowAudioTrack.addAudioDataListener((track, bytes, format) -> answer.add(bytes));
		states.clear();
		// Runs up to 800 steps of 0.01 s simulated plus 10 ms real, and stops once state 18 is
		// recorded after the first entry; lastIndexOf below 1 means 18 is absent or only the first
		// entry.
		for (int i = 0; i < 800 && states.lastIndexOf(18) < 1; i++) {
			run(0.01);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
		int listen = states.indexOf(13), speak = states.indexOf(14);
		// 13 (listen) must come before 14 (speak), and both before the last 18; the state list is
		// printed if not.
		assertTrue(states.toString(), listen >= 0 && listen < speak && speak < states.lastIndexOf(18));
		assertEquals(1, answer.size());
		short[] s = new short[answer.get(0).length / 2];
		// The bytes are 16-bit little-endian PCM, so the buffer holds length/2 samples.
		ByteBuffer.wrap(answer.get(0)).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
		// Returns the distance between the first two upward zero crossings, e.g. crossings at 12
		// and 62 give a period of 50; it returns -1 if there are fewer than two.
		for (int i = 1, first = -1; i < s.length; i++)
			if (s[i - 1] <= 0 && s[i] > 0) {
				if (first >= 0)
					return i - first;
				first = i;
			}
		return -1;
	}

	@Test
	public void sheRepeatsWhatIsSaidHigherAndEachVoiceSettingChangesTheAnswer() {
		startGame();
		run(1);
		trace();
		int high = talk();
		// A period under the 100 samples said means she answers higher.
		assertTrue("period " + high, high > 0 && high < 100);
		Set<Integer> periods = new HashSet<>(List.of(high));
		// Voices 0 and 1 are applied in turn; together with the default answer that makes three
		// periods, which must all differ.
		for (int b = 0; b <= 1; b++) {
			GameConfig.selectedVoice = b;
			FairyController.getInstance().applyPitchSettings();
			periods.add(talk());
		}
		assertEquals(periods.toString(), 3, periods.size());
	}

	@Test
	public void headAndBellyTouchesPlayTheirAnimationsButNotInThePrologue() throws Exception {
		startGame();
		trace();
		tap(255, 590);
		// Tapped during the prologue, the head gives neither state 12 nor its sound.
		assertFalse(states.contains(12) || played(R.raw.touchhead));
		run(1);
		tap(255, 590);
		tap(240, 450);
		// The head tap (255, 590) then the belly tap (240, 450) must give 12 before 9.
		assertTrue(states.toString(), states.indexOf(12) >= 0 && states.indexOf(12) < states.indexOf(9));
		assertTrue(played(R.raw.touchhead, R.raw.belly));
	}

	@Test
	public void swipesTurnHerLeftAndRight() throws Exception {
		startGame();
		run(1.5);
		trace();
		// A rightward then a leftward drag along y = 500 must give 15 before 16, and both turn
		// sounds.
		drag(100, 500, 300, 500);
		drag(300, 500, 100, 500);
		assertTrue(states.toString(), states.indexOf(15) >= 0 && states.indexOf(15) < states.indexOf(16));
		assertTrue(played(R.raw.turnleft, R.raw.turnright));
	}

	@Test
	public void actionButtonsPlayTheirAnimationsOnceThePrologueIsOver() throws Exception {
		startGame();
		trace();
		tap(430, 610);
		// During the prologue the first action button does nothing.
		assertFalse(states.contains(2) || played(R.raw.action1));
		run(1);
		tap(430, 610);
		tap(50, 720);
		tap(430, 720);
		tap(50, 610);
		tap(50, 70);
		// The list from the first 2 must be exactly 2, 3, 4, 5: each tap switches straight to the
		// next action with no idle state between, and the tap at (50, 70) adds none.
		List<Integer> actions = states.subList(states.indexOf(2), states.size());
		assertEquals(List.of(2, 3, 4, 5), actions);
		assertTrue(played(R.raw.action1, R.raw.action2, R.raw.action3, R.raw.action4));
		run(3);
		tap(430, 610);
		// Three seconds into the restarted action it still shows state 2; one more second passes
		// its end.
		run(3);
		assertEquals(2, FairyController.getInstance().getState()); // 80 frames at 20 a second
		run(1);
		assertTrue(FairyController.getInstance().getState() >= 6);
	}

	private void assertPanel(MenuLayer menu, float scale, int opacity) {
		// Checks the panel background's scale within 0.01 and the opacity of each of its five
		// buttons; 1 and 255 mean open, 0 and 0 mean closed.
		assertEquals(scale, menu.menuBackground.getScale(), 0.01f);
		for (h b : new h[] {menu.videoItem, menu.cameraItem, menu.gameItem, menu.likeItem, menu.familyItem})
			assertEquals(opacity, b.getOpacity());
	}

	@Test
	public void moreOpensAndClosesThePanelAndAnActionClosesItToo() {
		startGame();
		run(1);
		MenuLayer menu = null;
		for (h child : CCDirector.sharedDirector().d().getChildren())
			if (child instanceof MenuLayer)
				menu = (MenuLayer) child;
		tap(430, 110);
		assertPanel(menu, 1, 255);
		tap(430, 110);
		assertPanel(menu, 0, 0);
		// The panel is reopened, then an action tap both closes it and starts action 2.
		tap(430, 110);
		tap(430, 610);
		assertPanel(menu, 0, 0);
		assertEquals(2, FairyController.getInstance().getState());
	}
}
