/*
 * Posted to the activity's UI thread by the menu's rate button, this builds a rating dialog there
 * and shows it.
 */
package com.peldevia.talking.fairy.scene;

import com.peldevia.talking.fairy.main.RateDialog;

import org.cocos2d.nodes.CCDirector;

class OpenDialogRunnable implements Runnable {
	final MenuLayer layer;

	OpenDialogRunnable(MenuLayer menuLayer) {
		layer = menuLayer;
	}

	public void run() {
		new RateDialog(CCDirector.sharedDirector().getActivity()).show();
	}
}
