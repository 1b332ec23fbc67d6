package com.peldevia.talking.fairy.game.board;

import com.peldevia.talking.fairy.scene.PhotoLayer;

/**
 * The picture puzzle of the games menu, over the project's own picture (the fairy's first
 * prologue frame over the background). Its close button goes back to the games menu.
 */
public class PuzzleLayer extends PictureLayer {

    public PuzzleLayer() {
        super(PhotoLayer.mergeBitmaps(PhotoLayer.loadBitmap("BG.jpg"),
                PhotoLayer.loadBitmap("prologue/prologue_000.jpg")));
    }

    /** The games menu. */
    @Override
    protected int closeMode() {
        return 4;
    }
}
