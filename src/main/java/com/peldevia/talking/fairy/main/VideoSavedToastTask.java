/*
 * Runnable that shows a long toast giving the directory in GameConfig.videoDirectory;
 * showVideoSavedToast posts it to the UI thread.
 */
package com.peldevia.talking.fairy.main;

import android.widget.Toast;

import com.peldevia.talking.fairy.config.GameConfig;

class VideoSavedToastTask implements Runnable {

	final MainActivity activity;

	VideoSavedToastTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Toast.makeText(activity, "video save:" + GameConfig.videoDirectory,
				Toast.LENGTH_LONG).show();
	}

}
