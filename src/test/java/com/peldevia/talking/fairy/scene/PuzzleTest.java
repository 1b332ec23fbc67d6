/*
 * Solves a 3 by 3 picture puzzle reached two ways, from the games menu and from the photo scene,
 * and checks where each one closes to. solveAndClose checks that every piece shows its ninth of
 * the image and swaps misplaced pieces into their cells with two taps. It then expects the hidden
 * whole picture to appear once isSolved holds. child returns the current scene's first child of a
 * given class or fails.
 */
package com.peldevia.talking.fairy.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.peldevia.talking.fairy.FairyTest;
import com.peldevia.talking.fairy.game.board.PictureLayer;
import com.peldevia.talking.fairy.game.board.PuzzleBoardLayer;
import com.peldevia.talking.fairy.game.board.PuzzleLayer;
import com.peldevia.talking.fairy.scene2.GameLayer;
import com.peldevia.talking.fairy.shop.BitmapLayer;
import com.peldevia.talking.fairy.shop.CompositeLayer;
import com.peldevia.talking.fairy.shop.ShopLayer;

import org.cocos2d.f.h;
import org.cocos2d.f.j;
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
		// Returns the piece's position as text, so a failed comparison shows both numbers.
		d at = p.getChildByTag(piece).getPosition();
		return at.a + "," + at.b;
	}

	/** The sprite shows the bitmap at the given size. */
	private static void assertShows(h sprite, Bitmap bitmap, float size) {
		assertTrue(((j) sprite).getDisplayFrame().image.sameAs(bitmap));
		// Both bounding-box extents must equal size within 0.01.
		assertEquals(size, sprite.getBoundingBox().b.a, 0.01);
		assertEquals(size, sprite.getBoundingBox().b.b, 0.01);
	}

	/**
	 * Each piece shows its part of the picture in a 140x140 cell; swaps every piece into its cell
	 * (r, c) at (100 + 140c, 540 - 140r), then the whole picture shows at 420x420; then taps close.
	 */
	private void solveAndClose(PictureLayer p, Bitmap image) {
		// Each piece is a third of the image each way, e.g. a 420 by 420 image gives 140 by 140
		// crops, and piece 5 (row 1, column 2) is cropped from (280, 140).
		int w = image.getWidth() / 3, hh = image.getHeight() / 3;
		for (int i = 0; i < 9; i++)
			assertShows(p.getChildByTag(i), Bitmap.createBitmap(image, i % 3 * w, i / 3 * hh, w, hh), 140);
		h picture = null;
		// The whole picture is the child 420 wide; if several are, the last is kept, and if none
		// is, null fails in assertShows.
		for (h c : p.getChildren())
			if (Math.round(c.getBoundingBox().b.a) == 420)
				picture = c;
		assertShows(picture, image, 420);
		assertFalse(picture.getVisible());
		int swaps = 0;
		for (int i = 0; i < 9; i++) {
			d at = p.getChildByTag(i).getPosition();
			// Gives the cell of piece i, e.g. piece 5 belongs at (380, 400).
			float x = 100 + 140 * (i % 3), y = 540 - 140 * (i / 3);
			if (at.a != x || at.b != y) {
				assertFalse(p.isSolved());
				// Tapping the piece then its cell swaps them; cells before i already hold their
				// pieces, so the displaced piece comes from a later cell and earlier work is kept.
				tap(at.a, at.b);
				tap(x, y);
				swaps++;
			}
			assertEquals(x + "," + y, at(p, i));
		}
		// At least one swap shows the puzzle started shuffled.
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
		// 800 * 0.37 = 296 is the height tapped for the puzzle entry in the games menu.
		tap(240, 800 * 0.37f);
		assertTrue(CCDirector.sharedDirector().d() instanceof CompositeLayer);
		child(PuzzleBoardLayer.class);
		// The expected image is the background merged with the first prologue frame.
		solveAndClose((PictureLayer) child(PuzzleLayer.class),
				PhotoLayer.mergeBitmaps(PhotoLayer.loadBitmap("BG.jpg"), PhotoLayer.loadBitmap("prologue/prologue_000.jpg")));
		assertTrue(CCDirector.sharedDirector().d().getChildByTag(99) instanceof ShopLayer);
	}

	@Test
	public void photoGameIsAPuzzleOfThePhotoAndClosesToTheMainScene() throws Exception {
		startGame();
		run(2);
		tap(430, 110);
		tap(((MenuLayer) child(MenuLayer.class)).cameraItem);
		Bitmap photo = (Bitmap) field(CCDirector.sharedDirector().d().getChildren().get(0), "photo");
		// The photo is copied before the photo scene is left, so the comparison holds what was
		// shown then.
		photo = photo.copy(photo.getConfig(), false);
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
		// This tap releases the cell selected above, so solveAndClose starts with nothing
		// selected.
		tap(240, 540);
		solveAndClose(p, photo);
		assertTrue(CCDirector.sharedDirector().d() instanceof GameLayer);
	}
}
