/*
 * Positive-button handler for the exit dialog, which shuts the app down once the player confirms.
 */
package com.peldevia.talking.fairy.main;

import android.content.DialogInterface;

import org.cocos2d.nodes.CCDirector;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	
	final ExitDialogTask exitTask;
	
	ExitConfirmListener(ExitDialogTask exitDialogTask) {
		this.exitTask = exitDialogTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Unregisters the receiver that MainActivity registered in onCreate before the activity
		// finishes.
		exitTask.activity.unregisterReceiver(exitTask.activity.receiver);
		CCDirector.sharedDirector().i();
		exitTask.activity.finish();
		// After finish() is requested, the process is ended outright.
		System.exit(0);
	}

}
