package com.peldevia.talking.fairy.scene;

import com.peldevia.talking.fairy.action.FairyController;
import com.peldevia.talking.fairy.main.MainActivity;

import org.cocos2d.nodes.CCDirector;

/**
 * Exports the captured video while the progress dialog shows, then tells where it was saved.
 */
class VideoExportTask implements Runnable {
	public void run() {
		MainActivity activity = (MainActivity) CCDirector.sharedDirector().getActivity();
		activity.showProgressDialog();
		FairyController.getInstance().exportVideo();
		activity.dismissProgressDialog();
		activity.showVideoSavedToast();
	}
}
