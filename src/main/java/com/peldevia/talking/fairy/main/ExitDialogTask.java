/*
 * Builds and shows the exit-confirmation dialog; MainActivity posts it with runOnUiThread when
 * Back is pressed. The title, message and both button labels come from string resources, with
 * ExitConfirmListener on the positive button and ExitCancelListener on the negative one.
 */
package com.peldevia.talking.fairy.main;

import android.app.AlertDialog;

import com.peldevia.talking.fairy.R;

class ExitDialogTask implements Runnable {

	final MainActivity activity;

	ExitDialogTask(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getText(R.string.dialog_title));
		builder.setIcon(R.drawable.info);
		builder.setMessage(activity.getResources().getText(R.string.dialog_message));
		builder.setPositiveButton(
				activity.getResources().getText(R.string.dialog_positive),
				new ExitConfirmListener(this));
		builder.setNegativeButton(
				activity.getResources().getText(R.string.dialog_negative),
				new ExitCancelListener(this));
		// A new dialog is built on each run, so each Back press shows a fresh one.
		builder.create().show();
	}

}
