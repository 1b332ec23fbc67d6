/*
 * Negative-button handler for the exit dialog built by ExitDialogTask; it only dismisses the
 * dialog, so the game keeps running.
 */
package com.peldevia.talking.fairy.main;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {

	final ExitDialogTask exitTask;
	
	ExitCancelListener(ExitDialogTask exitTask) {
		this.exitTask = exitTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
