/*
 * Stacks a BoardLayer over a node made from BG.jpg and placed at (240, 400); the board's z-order 2
 * keeps it above the image added after it.
 */
package com.peldevia.talking.fairy.shop;

import com.peldevia.talking.fairy.game.board.BoardLayer;

import org.cocos2d.f.j;

public class BackgroundLayer extends org.cocos2d.d.c {

	private BackgroundLayer() {
		BoardLayer boardLayer = new BoardLayer();
		super.addChild(boardLayer, 2);

		org.cocos2d.f.j bg = j.a("BG.jpg");
		bg.setPosition(240, 400);
		super.addChild(bg);
	}

	public static BackgroundLayer create() {
		return new BackgroundLayer();
	}
}
