/*
 * Opens the more panel, enters the games menu from its game button, and leaves it again, checking
 * the scene after each step. menu() returns the first MenuLayer among the current scene's children
 * or fails.
 */
package com.peldevia.talking.fairy.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldevia.talking.fairy.FairyTest;
import com.peldevia.talking.fairy.scene2.GameLayer;
import com.peldevia.talking.fairy.shop.ShopLayer;

import org.cocos2d.f.h;
import org.cocos2d.nodes.CCDirector;
import org.junit.Test;

public class MenuTest extends FairyTest {
	private MenuLayer menu() {
		for (h child : CCDirector.sharedDirector().d().getChildren())
			if (child instanceof MenuLayer)
				return (MenuLayer) child;
		throw new AssertionError("no menu");
	}

	@Test
	public void moreOpensThePanelWhoseGameButtonOpensTheGamesMenu() {
		startGame();
		run(2);
		MenuLayer menu = menu();
		tap(430, 110);
		assertEquals(1f, menu.menuBackground.getScale(), 0.01f);
		tap(menu.gameItem);
		// The games menu appears as a ShopLayer under tag 99 of the current scene; the tap at
		// (432, 760) leaves it for the GameLayer.
		assertTrue(CCDirector.sharedDirector().d().getChildByTag(99) instanceof ShopLayer);
		tap(432, 760);
		assertTrue(CCDirector.sharedDirector().d() instanceof GameLayer);
	}
}
