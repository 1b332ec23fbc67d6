/*
 * Checks how the activity reacts to ad mode changes, to a stored pay mode, and to pause and
 * resume, using the time and game helpers inherited from FairyTest. The ad tests read the banner's
 * visibility from the view tree. They also count the default interstitial's shows before and after
 * AdManager.setMode, and let 0.1 s run so each change is handled before it is checked. The pause
 * test samples the fairy's state and frame ten times and counts the distinct pairs.
 */
package com.peldevia.talking.fairy.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;
import com.peldevia.talking.fairy.FairyTest;
import com.peldevia.talking.fairy.action.FairyController;
import com.peldevia.talking.fairy.manager.AdManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LifecycleTest extends FairyTest {
	private View banner() {
		// Searches only the direct children of the content view's first child, returns the first
		// AdsMogoLayout, and fails the test if there is none.
		android.view.ViewGroup content = activity.findViewById(android.R.id.content);
		android.view.ViewGroup root = (android.view.ViewGroup) content.getChildAt(0);
		for (int i = 0; i < root.getChildCount(); i++)
			if (root.getChildAt(i) instanceof AdsMogoLayout)
				return root.getChildAt(i);
		throw new AssertionError("no banner");
	}

	private int interstitials() {
		// A running counter read before and after an action; the tests compare differences, so its
		// starting value does not matter.
		return AdsMogoInterstitialManager.shareInstance().defaultInterstitial().shows;
	}

	@Test
	public void adBroadcastsShowAndHideTheBannerAndAskTheInterstitial() {
		startGame();
		run(0.1);
		assertEquals(View.VISIBLE, banner().getVisibility());
		int asked = interstitials();
		AdManager.getInstance().setMode(2);
		run(0.1);
		assertEquals(View.VISIBLE, banner().getVisibility());
		// Mode 2 keeps the banner shown and asks the interstitial exactly once more.
		assertEquals(asked + 1, interstitials());
		AdManager.getInstance().setMode(6);
		run(0.1);
		assertEquals(View.GONE, banner().getVisibility());
	}

	@Test
	public void payModePubHidesTheBannerAndAsksNoInterstitial() {
		// The value is committed before startGame, so it is already stored when the game starts;
		// with "pub" the banner is hidden from the start and mode 2 leaves the count unchanged.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("fesa", "pub").commit();
		startGame();
		run(0.1);
		assertEquals(View.GONE, banner().getVisibility());
		int asked = interstitials();
		AdManager.getInstance().setMode(2);
		run(0.1);
		assertEquals(View.GONE, banner().getVisibility());
		assertEquals(asked, interstitials());
	}

	/** The fairy's state and frame seen over one second. */
	private java.util.Set<String> framesOverOneSecond() {
		// A frozen loop yields one "state/frame" entry over the ten samples, while a running one
		// yields several.
		java.util.Set<String> seen = new java.util.HashSet<String>();
		for (int i = 0; i < 10; i++) {
			run(0.1);
			seen.add(FairyController.getInstance().getState() + "/" + FairyController.getInstance().getFrame());
		}
		return seen;
	}

	@Test
	public void pauseStopsTheMainLoopAndResumeRestartsIt() {
		startGame();
		// One second runs first, so the loop is already going when pause is checked.
		run(1);
		controller.pause();
		assertEquals(1, framesOverOneSecond().size());
		controller.resume();
		assertTrue(framesOverOneSecond().size() > 1);
	}
}
