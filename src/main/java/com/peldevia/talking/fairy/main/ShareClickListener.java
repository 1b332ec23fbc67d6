/*
 * Shares rateDialog's shareText as plain text through the system chooser, titled with the app
 * name, then dismisses the dialog.
 */
package com.peldevia.talking.fairy.main;

import android.content.Intent;
import android.view.View;

import com.peldevia.talking.fairy.R;

class ShareClickListener implements View.OnClickListener {
	final RateDialog rateDialog;

	ShareClickListener(RateDialog rateDialog) {
		this.rateDialog = rateDialog;
	}

	@Override
	public void onClick(View v){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, rateDialog.shareText);
		rateDialog.activity.startActivity(Intent.createChooser(intent,
				rateDialog.activity.getString(R.string.app_name)));
		// The dialog is dismissed only after the chooser has been asked for.
		rateDialog.dismiss();
	}
}
