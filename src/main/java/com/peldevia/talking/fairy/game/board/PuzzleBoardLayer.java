package com.peldevia.talking.fairy.game.board;

import org.cocos2d.f.j;

/**
 * The board behind the picture puzzle: its background.
 */
public class PuzzleBoardLayer extends org.cocos2d.d.b {

    public PuzzleBoardLayer() {
        j bg = j.a("puzzle_bg.jpg");
        bg.setAnchorPoint(0, 0);
        bg.setPosition(0, 0);
        addChild(bg);
    }
}
