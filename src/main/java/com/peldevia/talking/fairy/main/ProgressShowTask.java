/*
 * Runnable that shows the activity's progress dialog; showProgressDialog posts it to the UI
 * thread.
 */
package com.peldevia.talking.fairy.main;

class ProgressShowTask implements Runnable {

	final MainActivity activity;

	ProgressShowTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.progressDialog.show();
	}

}
