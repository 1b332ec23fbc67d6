package com.peldevia.talking.fairy;

import static org.junit.Assert.assertTrue;

import com.peldevia.talking.fairy.action.FairyController;
import com.peldevia.talking.fairy.scene2.GameLayer;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;

/**
 * The program's start: MainActivity as Android starts it, its main loop run for a few seconds.
 * Run with: mvn -B -q test -Dtest=StartTest
 */
public class StartTest extends FairyTest {
	@Test
	public void start() {
		startGame();
		for (int second = 1; second <= 3; second++) {
			run(1);
			FairyController fairy = FairyController.getInstance();
			System.out.println("t=" + second + "s scene " + CCDirector.sharedDirector().d().getClass().getSimpleName()
					+ ", fairy state " + fairy.getState() + ", frame " + fairy.nextFramePath());
		}
		assertTrue(CCDirector.sharedDirector().d() instanceof GameLayer);
		assertTrue(FairyController.getInstance().getState() >= 6);
	}
}
