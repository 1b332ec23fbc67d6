/*
 * Drives the dress shop through its touch interface under Robolectric and checks coins, paging,
 * purchases and layout. open() must run first: it clears owned and selected items, can seed the
 * stored coin balance, starts the game and taps the point that opens the shop. The helpers all,
 * row, pay and shown then find buttons by their place in the node tree and read their visible
 * frame. Coins are checked both on the labels and, through stored(), in the encoded preference.
 */
package com.peldevia.talking.fairy.shop;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.peldevia.talking.fairy.FairyTest;
import com.peldevia.talking.fairy.action.FairyController;
import com.peldevia.talking.fairy.config.GameConfig;
import com.peldevia.talking.fairy.config.ScaleButton;
import com.peldevia.talking.fairy.game.board.ScoreHolder;
import com.peldevia.talking.fairy.scene2.GameLayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.f.h;
import org.cocos2d.f.j;
import org.cocos2d.k.d;
import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DressShopTest extends FairyTest {
	ShopLayer2 shop;

	/**
	 * Every slot is set to -1, so a purchase shows as a slot leaving -1; with 0 coins no balance
	 * is written.
	 */
	private void open(int coins) {
		for (int[] s : new int[][] { GameConfig.propSlots, GameConfig.homeSlots, GameConfig.voiceSlots })
			Arrays.fill(s, -1);
		GameConfig.selectedVoice = -1;
		if (coins > 0)
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString("qsedx", ScoreHolder.encodeScore(coins)).commit();
		startGame();
		run(2);
		tap(430, 500);
		// The shop is found as the child tagged 100, so the tap above must already have opened it.
		shop = (ShopLayer2) CCDirector.sharedDirector().d().getChildByTag(100);
	}

	private int stored() {
		return ScoreHolder.decodeScore(PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("qsedx", ""));
	}

	/**
	 * Walks the tree depth first, parent before children, and keeps only nodes whose class is
	 * exactly c, so subclasses are skipped; row and pay index into this order.
	 */
	private static <T extends h> List<T> all(h n, Class<T> c, List<T> out) {
		for (h k : n.getChildren()) {
			if (k.getClass() == c)
				out.add(c.cast(k));
			all(k, c, out);
		}
		return out;
	}

	private h row(int r) {
		// Index r counts ScaleButtons in tree order, so row(3) is the fourth; moving a button in
		// the layout changes which row a test hits.
		return all(shop.shopContainer, ScaleButton.class, new ArrayList<>()).get(r);
	}

	private org.cocos2d.e.d pay(int page) {
		// One org.cocos2d.e.d node per page is expected, so page is 1-based: pay(2) takes the
		// second found.
		return all(shop.itemContainer, org.cocos2d.e.d.class, new ArrayList<>()).get(page - 1);
	}

	private static String shown(h btn) {
		// The first visible j child gives the state, such as toggle_on.png or toggle_off.png; null
		// when none is visible.
		for (h k : btn.getChildren())
			if (k instanceof j && k.getVisible())
				return ((j) k).getDisplayFrame().name;
		return null;
	}

	private String page() {
		return shop.pageLabel.getString();
	}

	/** Each page's image, price panel and button lie inside the screen on their page, off it on the others. */
	private void assertPagesOnScreen() {
		// A label such as "3/6" gives index 3 - 1 = 2 in itemContainer's children.
		int shown = Integer.parseInt(page().split("/")[0]) - 1;
		List<h> pages = shop.itemContainer.getChildren();
		for (int k = 0; k < pages.size(); k++) {
			List<h> parts = new ArrayList<>(pages.get(k).getChildren());
			// Nested org.cocos2d.e.d nodes are added to the direct children, so the pay buttons
			// are checked as well.
			parts.addAll(all(pages.get(k), org.cocos2d.e.d.class, new ArrayList<>()));
			for (h n : parts) {
				d low = n.convertToWorldSpace(0, 0);
				d high = n.convertToWorldSpace(n.getContentSize().a, n.getContentSize().b);
				String at = k + ": " + low.a + "," + low.b + " " + high.a + "," + high.b;
				// Other pages must lie wholly left of x = 0 or right of x = 480, so a page caught
				// halfway fails.
				if (k == shown)
					assertTrue(at, low.a >= 0 && low.b >= 0 && high.a <= 480 && high.b <= 800);
				else
					assertTrue(at, high.a <= 0 || low.a >= 480);
			}
		}
	}

	@Test
	public void buyTogglePageAndListMyDress() {
		open(20000);
		assertEquals("20000", shop.coinLabel.getString());
		// With nothing bought, row 4 opens no sub page; after the purchase below it shows one
		// page.
		tap(row(4));
		assertFalse(shop.subPageOpen);
		tap(row(3));
		assertEquals("1/6", page());
		assertPagesOnScreen();
		List<ScaleButton> arrows = all(shop.subPageLayer, ScaleButton.class, new ArrayList<>());
		tap(arrows.get(1));
		assertEquals("2/6", page());
		// A leftward swipe of 300 points moves one page forward, like the right arrow.
		drag(380, 500, 80, 500);
		assertEquals("3/6", page());
		assertPagesOnScreen();
		tap(arrows.get(0));
		assertEquals("2/6", page());
		assertPagesOnScreen();
		tap(pay(2));
		// 20000 - 19001 = 999 coins are taken for the page 2 item.
		assertEquals(19001, stored());
		assertEquals("toggle_on.png", shown(pay(2)));
		tap(pay(2));
		assertEquals("toggle_off.png", shown(pay(2)));
		tap(pay(2));
		assertEquals("toggle_on.png", shown(pay(2)));
		// This point leaves a sub page; the two taps at the end leave the shop for GameLayer.
		tap(432, 762);
		tap(row(4));
		assertEquals("1/1", page());
		// The list holds the one item bought above.
		assertEquals("Spree", all(shop.itemContainer, org.cocos2d.f.d.class, new ArrayList<>()).get(0).getString());
		assertPagesOnScreen();
		tap(432, 762);
		tap(row(2));
		assertPagesOnScreen();
		tap(432, 762);
		tap(432, 762);
		assertTrue(CCDirector.sharedDirector().d() instanceof GameLayer);
	}

	private int voiced() {
		// Runs 1000 silent samples through the pitch processor; only the output length is used,
		// and it is compared with the input length of 1000.
		return FairyController.getInstance().recorder.soundtouch.process(new short[1000], 1000).length;
	}

	@Test
	public void voiceStyleChangesThePitch() {
		open(20000);
		tap(row(1));
		assertPagesOnScreen();
		tap(pay(1));
		assertEquals(0, GameConfig.selectedVoice);
		// The voice costs 20000 - 10001 = 9999 coins.
		assertEquals(10001, stored());
		assertTrue(voiced() > 1000);
		tap(pay(1));
		assertEquals(-1, GameConfig.selectedVoice);
		assertTrue(voiced() < 1000);
	}

	@Test
	public void tooFewCoinsOpenTheCoinPanelAndLockTheShop() {
		open(0);
		tap(row(3));
		// With no coins, buying opens the coin panel (tag 50).
		tap(pay(1));
		CoinPanel panel = (CoinPanel) shop.getChildByTag(50);
		assertNotNull(panel);
		// While the panel is open, the arrow leaves the page at 1/6.
		tap(all(shop.subPageLayer, ScaleButton.class, new ArrayList<>()).get(1));
		assertEquals("1/6", page());
		// Panel buttons are told apart by their visible frame; coin_op0.png raises the balance to
		// 700.
		for (ScaleButton b : all(panel, ScaleButton.class, new ArrayList<>()))
			if ("coin_op0.png".equals(shown(b)))
				tap(b);
		assertEquals("700", shop.coinLabel.getString());
		assertEquals("700", panel.coinLabel.getString());
		for (ScaleButton b : all(panel, ScaleButton.class, new ArrayList<>()))
			if ("btn_close.png".equals(shown(b)))
				tap(b);
		assertNull(shop.getChildByTag(50));
		tap(all(shop.subPageLayer, ScaleButton.class, new ArrayList<>()).get(1));
		assertEquals("2/6", page());
		// The item was never bought.
		assertEquals(-1, GameConfig.propSlots[0]);
	}
}
