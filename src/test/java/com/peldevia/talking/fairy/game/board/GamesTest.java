/*
 * Robolectric tests of the games menu, which openGames reaches from the main menu: the
 * tile-matching board on a 10x12 grid, the two-lane car race and the coin panel. Each test starts
 * the game, plays through taps and looper time, and checks shown labels, stored preference values
 * and started activities. Coins are checked again after a second startGame, so they must outlast a
 * restart. Helpers search the scene tree by class, image name or text.
 */
package com.peldevia.talking.fairy.game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.api.GoogleApiClient;
import com.peldevia.talking.fairy.FairyTest;
import com.peldevia.talking.fairy.R;
import com.peldevia.talking.fairy.config.GameConfig;
import com.peldevia.talking.fairy.main.MainActivity;
import com.peldevia.talking.fairy.manager.PreferenceStore;
import com.peldevia.talking.fairy.scene2.GameLayer;
import com.peldevia.talking.fairy.shop.ShopLayer;
import com.peldevia.talking.fairy.ui.FairySprite;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.f.h;
import org.cocos2d.f.j;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.junit.Test;

public class GamesTest extends FairyTest {
	/**
	 * The scene is read from the director on each call, so a scene change is seen.
	 */
	static h scene() {
		return CCDirector.sharedDirector().d();
	}

	static <T> T child(h parent, Class<T> type) {
		// Only direct children are searched, and the first instance of the type wins.
		for (h c : parent.getChildren())
			if (type.isInstance(c))
				return type.cast(c);
		return null;
	}

	/** The first sprite showing the image, searched depth first. */
	static j find(h root, String image) {
		for (h c : root.getChildren()) {
			// A node is checked before its subtree, and a whole subtree before the next sibling.
			if (c instanceof j && ((j) c).getDisplayFrame().name.equals(image))
				return (j) c;
			j found = find(c, image);
			if (found != null)
				return found;
		}
		return null;
	}

	static List<String> texts(h root) {
		List<String> all = new ArrayList<String>();
		// Strings are collected parent first and in child order, so whole lists of shown numbers
		// can be compared.
		for (h c : root.getChildren()) {
			if (c instanceof org.cocos2d.f.d)
				all.add(((org.cocos2d.f.d) c).getString());
			all.addAll(texts(c));
		}
		return all;
	}

	static int stored(String key) {
		// A missing key is handed to decodeScore as the empty string.
		return ScoreHolder.decodeScore((String) PreferenceStore.getInstance().get(key, ""));
	}

	/** Main menu: "more", then the games button. */
	void openGames() {
		// Two seconds of looper time pass first, so the taps reach the main menu.
		run(2);
		tap(430, 110);
		tap(find(scene(), "game_01.png"));
		// The games menu is the scene's child tagged 99.
		assertNotNull(scene().getChildByTag(99));
	}

	/** The tiles nearest to an empty cell in the four directions. */
	static List<FairySprite> near(FairySprite[] t, int x, int y) {
		List<FairySprite> r = new ArrayList<FairySprite>();
		// In each direction the walk goes outward until a tile with index != -1 or the grid edge;
		// cells are k * 10 + i on a 10-wide, 12-high grid. From (3, 5) going left it checks
		// columns 2, 1, 0 of row 5 and keeps the first tile found.
		for (int[] v : new int[][] { { -1, 0 }, { 1, 0 }, { 0, -1 }, { 0, 1 } })
			for (int i = x + v[0], k = y + v[1]; i >= 0 && i < 10 && k >= 0 && k < 12; i += v[0], k += v[1])
				if (t[k * 10 + i].getIndex() != -1) {
					r.add(t[k * 10 + i]);
					break;
				}
		return r;
	}

	/** Of the nearest tiles, those whose kind is there more than once. */
	static List<FairySprite> matches(List<FairySprite> near) {
		List<FairySprite> m = new ArrayList<FairySprite>();
		// contains keeps each tile to one entry, so three of a kind give three entries, not six.
		for (FairySprite a : near)
			for (FairySprite b : near)
				if (a != b && a.getIndex() == b.getIndex() && !m.contains(a))
					m.add(a);
		return m;
	}

	/** An empty cell whose tap matches (or, when !match, matches nothing). */
	static int emptyCell(FairySprite[] t, boolean match) {
		// Cells are scanned from 0 to 119 with x = c % 10 and y = c / 10; the first that fits is
		// used.
		for (int c = 0; c < 120; c++)
			if (t[c].getIndex() == -1 && matches(near(t, c % 10, c / 10)).isEmpty() != match)
				return c;
		throw new AssertionError("no such cell");
	}

	@Test
	public void linkGameResultRankAndCoinsKept() throws Exception {
		startGame();
		openGames();
		ShopLayer shop = (ShopLayer) scene().getChildByTag(99);
		// A fresh game shows 100 as the menu's only text.
		assertEquals(Arrays.asList("100"), texts(shop));
		for (String entry : new String[] { "sprite_link.png", "sp1.png", "sprite_pintu.png", "btn_close.png" })
			assertNotNull(entry, find(shop, entry));
		tap(240, 608);
		BoardLayer board = child(scene(), BoardLayer.class);
		FairySprite[] t = new FairySprite[120];
		org.cocos2d.k.d[] at = new org.cocos2d.k.d[120];
		// A tile's tag is its cell, so t and at are indexed as near expects, with positions kept
		// before tiles change.
		for (h c : board.getChildren())
			if (c instanceof FairySprite)
				at[c.getTag()] = (t[c.getTag()] = (FairySprite) c).getPosition();
		org.cocos2d.a.d bar = child(board, org.cocos2d.a.d.class);
		CCBitmapFontAtlas combo = child(board, CCBitmapFontAtlas.class);
		assertEquals("0", combo.getString());

		// a tap on an empty cell takes the matching nearest tiles away and counts them
		int cell = emptyCell(t, true);
		List<FairySprite> gone = matches(near(t, cell % 10, cell / 10));
		tap(at[cell].a, at[cell].b);
		for (FairySprite s : gone)
			assertEquals(-1, s.getIndex());
		// Four matched tiles count double: 4 gives 8, while 2 or 3 count as themselves.
		int score = gone.size() == 4 ? 8 : gone.size();
		assertEquals("" + score, combo.getString());

		// a miss costs 3 s (7.5 %), the bar falls each second, pause holds it
		float before = bar.getPercentage();
		cell = emptyCell(t, false);
		tap(at[cell].a, at[cell].b);
		float drop = before - bar.getPercentage();
		// 7.5 is 3 s of a 40 s bar; 10 allows one more second of fall during the tap's 0.5 s run.
		assertTrue("" + drop, drop == 7.5f || drop == 10f);
		tap(find(board, "btn_pause.png"));
		assertNotNull(find(board, "pauselogo.png"));
		before = bar.getPercentage();
		run(3);
		// While paused, 3 s pass and the bar must not move at all.
		assertEquals(before, bar.getPercentage(), 0);
		// The tap at 240,50 resumes: the logo goes and the bar falls again.
		tap(240, 50);
		assertNull(find(board, "pauselogo.png"));
		run(2);
		assertTrue(bar.getPercentage() < before);

		// 40 more seconds end the round, so the result layer is shown.
		run(40);
		ResultLayer result = child(board, ResultLayer.class);
		// Coins won are half the score by integer division: a score of 8 gives 4.
		assertEquals(Arrays.asList("" + score / 2, "Score " + score, "High Score " + score), texts(result));
		assertEquals(100 + score / 2, stored("qsedx"));
		assertEquals(score, stored("vdsgs"));

		// rank: the first call signs in, then submits and shows the board; the next submits at once
		tap(find(result, "btn_rank2.png"));
		// apiClient is private, so it is read by reflection to see the submitted scores.
		Field f = MainActivity.class.getDeclaredField("apiClient");
		f.setAccessible(true);
		GoogleApiClient client = (GoogleApiClient) f.get(activity);
		String id = activity.getString(R.string.leaderboard_link_high_score);
		assertEquals(Arrays.asList((long) score), client.submittedScores.get(id));
		// The first rank tap also opens the board, identified by the started intent's
		// leaderboardId.
		assertEquals(id, shadowOf(activity).getNextStartedActivity().getStringExtra("leaderboardId"));
		tap(find(result, "btn_rank2.png"));
		assertEquals(Arrays.asList((long) score, (long) score), client.submittedScores.get(id));

		tap(find(result, "btn_retry.png"));
		BoardLayer again = child(scene(), BoardLayer.class);
		// Retry builds a new BoardLayer and takes the old one out of the scene.
		assertTrue(again != board && board.getParent() == null);
		// The second round is left to run out untouched, so the total stays at 100 + score / 2.
		run(41);
		tap(find(child(again, ResultLayer.class), "btn_home.png"));
		assertEquals(Arrays.asList("" + (100 + score / 2)), texts(scene().getChildByTag(99)));

		// coins won stay when going home and in a new start
		tap(find(scene(), "btn_close.png"));
		assertTrue(scene() instanceof GameLayer);
		assertEquals(100 + score / 2, GameConfig.coins.getScore());
		// A new start must still show the coins won.
		startGame();
		openGames();
		assertEquals(Arrays.asList("" + (100 + score / 2)), texts(scene().getChildByTag(99)));
	}

	/** A touch on the engine's view on the left or right half, with no time passing. */
	void press(boolean left) {
		// The engine's view is the content view's first child's first child; the events carry time
		// 0, so no looper time passes.
		View v = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		for (int a : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// A quarter or three quarters of the width picks the half; y is the middle.
			MotionEvent e = MotionEvent.obtain(0, 0, a, v.getWidth() * (left ? 0.25f : 0.75f), v.getHeight() / 2f, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	@Test
	public void carRace() {
		startGame();
		openGames();
		tap(240, 452);
		CarRaceLayer race = child(scene(), CarRaceLayer.class);
		assertNotNull(find(race, "help.png"));
		tap(240, 400);
		assertNull(find(race, "help.png"));
		press(true);
		press(false);
		run(0.3);
		// After 0.3 s the cars must stand at scene x 180 on the left and 300 on the right.
		assertEquals(180, race.leftLane.getPosition().a, 0);
		assertEquals(300, race.rightLane.getPosition().a, 0);

		// steer each car onto the next circle and away from the next square
		while (race.score < 2) {
			for (h lane : new h[] { race.leftLane, race.rightLane }) {
				boolean left = lane == race.leftLane;
				h next = null;
				// The next tile of a side is the lowest child with tag >= 0 on that side of x 240
				// whose world y is still above 100.
				for (h tile : race.road.getChildren())
					if (tile.getTag() >= 0 && tile.getPosition().a < 240 == left
							&& race.road.convertToWorldSpace(0, tile.getPosition().b).b > 100
							&& (next == null || tile.getPosition().b < next.getPosition().b))
						next = tile;
				float near = left ? 60 : 300, far = near + 120, x = next.getPosition().a;
				// A tile tagged 0 is driven onto, any other avoided by taking that side's other
				// position; a car tagged 0 stands at near, else at far. With a square at 60 on the
				// left the target is 180, so a car at 60 gets a press.
				if ((next.getTag() == 0 ? x : x == near ? far : near) != (lane.getTag() == 0 ? near : far))
					press(left);
			}
			// Steps of 16 ms re-decide the steering often, and no result may appear meanwhile.
			run(0.016);
			assertNull(child(race, ResultLayer.class));
		}
		assertEquals("" + race.score, race.comboLabel.getString());

		// left alone, a car soon meets a square or misses a circle
		for (int i = 0; i < 60 && child(race, ResultLayer.class) == null; i++)
			run(0.5);
		ResultLayer result = child(race, ResultLayer.class);
		assertEquals(Arrays.asList("" + race.score / 2, "Score " + race.score, "High Score " + race.score), texts(result));
		assertEquals(race.score, stored("dfgfd"));
		tap(find(result, "btn_retry.png"));
		CarRaceLayer again = child(scene(), CarRaceLayer.class);
		// A retried race starts without the help image.
		assertTrue(again != race && find(again, "help.png") == null);
	}

	@Test
	public void coinPanelRewardOnce() {
		GameConfig.paid = true;
		startGame();
		openGames();
		tap(find(scene(), "coin_logo.png"));
		h panel = scene().getChildByTag(99).getChildByTag(50);
		j first = find(panel, "coin_list_bg.png");
		float y = first.convertToWorldSpace(0, 0).b;
		drag(240, 300, 240, 400);
		// An upward drag of 100 must move the list by exactly 100 in world y.
		assertEquals(y + 100, first.convertToWorldSpace(0, 0).b, 0.01);
		assertEquals(5, first.getParent().getChildren().size());

		j reward = find(panel, "coin_op0.png");
		tap(reward);
		// The reward brings the total to 700, shown in both shop and panel, and opens the store
		// page.
		assertEquals(700, GameConfig.coins.getScore());
		assertEquals(2, java.util.Collections.frequency(texts(scene().getChildByTag(99)), "700")); // shop and panel
		assertEquals("market://details?id=com.peldevia.talking.fairy",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// A second tap on the same reward gives nothing more.
		tap(reward);
		assertEquals(700, GameConfig.coins.getScore());
		tap(find(panel, "btn_close.png"));
		assertNull(panel.getParent());

		startGame();
		openGames();
		assertEquals(Arrays.asList("700"), texts(scene().getChildByTag(99)));
		tap(find(scene(), "coin_logo.png"));
		panel = scene().getChildByTag(99).getChildByTag(50);
		// After a restart the reward stays spent: the tap changes nothing and the spent image
		// shows.
		tap(find(panel, "coin_op0.png"));
		assertEquals(700, GameConfig.coins.getScore());
		assertTrue(find(panel, "coin_op0_un.png").getVisible());
	}
}
