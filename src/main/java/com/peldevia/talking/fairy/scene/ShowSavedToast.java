/*
 * Posted to the UI thread after a save, shows a long toast through the photo layer's activity.
 */
package com.peldevia.talking.fairy.scene;

import android.widget.Toast;

class ShowSavedToast implements Runnable {
	final PhotoLayer layer;

	ShowSavedToast(PhotoLayer photoLayer) {
		layer = photoLayer;
	}

	public void run() {
		Toast.makeText(layer.activity, "Already saved to the photo album",
				Toast.LENGTH_LONG).show();
	}
}
