package com.peldevia.talking.fairy.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldevia.talking.fairy.FairyTest;
import com.peldevia.talking.fairy.game.board.PictureLayer;
import com.peldevia.talking.fairy.game.board.PuzzleBoardLayer;
import com.peldevia.talking.fairy.game.board.PuzzleLayer;
import com.peldevia.talking.fairy.scene2.GameLayer;
import com.peldevia.talking.fairy.shop.BitmapLayer;
import com.peldevia.talking.fairy.shop.CompositeLayer;
import com.peldevia.talking.fairy.shop.ShopLayer;

import org.cocos2d.f.h;
import org.cocos2d.k.d;
import org.cocos2d.nodes.CCDirector;
import org.junit.Test;

public class PuzzleTest extends FairyTest {
	private h child(Class<?> type) {
		for (h c : CCDirector.sharedDirector().d().getChildren())
			if (type.isInstance(c))
				return c;
		throw new AssertionError("no " + type);
	}

	private static String at(PictureLayer p, int piece) {
		d at = p.getChildByTag(piece).getPosition();
		return at.a + "," + at.b;
	}

	/** Swaps every piece into its cell (r, c) at (100 + 140c, 540 - 140r), then taps close. */
	private void solveAndClose(PictureLayer p) {
		h picture = null;
		for (h c : p.getChildren())
			if (c.getContentSize().a == 420)
				picture = c;
		assertFalse(picture.getVisible());
		int swaps = 0;
		for (int i = 0; i < 9; i++) {
			d at = p.getChildByTag(i).getPosition();
			float x = 100 + 140 * (i % 3), y = 540 - 140 * (i / 3);
			if (at.a != x || at.b != y) {
				assertFalse(p.isSolved());
				tap(at.a, at.b);
				tap(x, y);
				swaps++;
			}
			assertEquals(x + "," + y, at(p, i));
		}
		assertTrue(swaps > 0);
		assertTrue(p.isSolved());
		assertTrue(picture.getVisible());
		tap(420, 760);
	}

	@Test
	public void gamesMenuPuzzleIsSolvedAndClosesToTheGamesMenu() {
		startGame();
		run(2);
		tap(430, 110);
		tap(((MenuLayer) child(MenuLayer.class)).gameItem);
		tap(240, 800 * 0.37f);
		assertTrue(CCDirector.sharedDirector().d() instanceof CompositeLayer);
		child(PuzzleBoardLayer.class);
		solveAndClose((PictureLayer) child(PuzzleLayer.class));
		assertTrue(CCDirector.sharedDirector().d().getChildByTag(99) instanceof ShopLayer);
	}

	@Test
	public void photoGameIsAPuzzleOfThePhotoAndClosesToTheMainScene() {
		startGame();
		run(2);
		tap(430, 110);
		tap(((MenuLayer) child(MenuLayer.class)).cameraItem);
		tap(180, 45);
		assertTrue(CCDirector.sharedDirector().d() instanceof BitmapLayer);
		PictureLayer p = (PictureLayer) child(PictureLayer.class);
		// a second tap on the selected cell lets it go: a tap on another cell then swaps nothing
		String[] before = new String[9];
		for (int i = 0; i < 9; i++)
			before[i] = at(p, i);
		tap(100, 540);
		tap(100, 540);
		tap(240, 540);
		for (int i = 0; i < 9; i++)
			assertEquals(before[i], at(p, i));
		tap(240, 540);
		solveAndClose(p);
		assertTrue(CCDirector.sharedDirector().d() instanceof GameLayer);
	}
}
