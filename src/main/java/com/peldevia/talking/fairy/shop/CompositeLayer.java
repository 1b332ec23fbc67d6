/*
 * Joins a PuzzleBoardLayer and a PuzzleLayer at the default z-order, so the puzzle, added second,
 * sits above the board.
 */
package com.peldevia.talking.fairy.shop;

import com.peldevia.talking.fairy.game.board.PuzzleBoardLayer;
import com.peldevia.talking.fairy.game.board.PuzzleLayer;

public class CompositeLayer extends org.cocos2d.d.c {

	private CompositeLayer() {
		PuzzleBoardLayer boardLayer = new PuzzleBoardLayer();
		super.addChild(boardLayer);

		PuzzleLayer puzzleGame = new PuzzleLayer();
		super.addChild(puzzleGame);
	}

	public static CompositeLayer create() {
		return new CompositeLayer();
	}
}
