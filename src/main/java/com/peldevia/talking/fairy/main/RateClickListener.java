/*
 * Rate-button handler that opens the app's store page through a market URI built from the package
 * name, then closes the dialog.
 */
package com.peldevia.talking.fairy.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateClickListener implements View.OnClickListener {

	final RateDialog rateDialog;
	
	RateClickListener(RateDialog rateDialog) {
		this.rateDialog = rateDialog;
	}

	@Override
	public void onClick(View v){
		// If opening the store fails, for example because no app handles market URIs, the
		// exception is ignored and the dialog still closes.
		try {
			Uri uri=Uri.parse("market://details?id="
					+rateDialog.getContext().getPackageName());
			Intent intent=new Intent(Intent.ACTION_VIEW,uri);
			rateDialog.activity.startActivity(intent);
		} catch (Exception e) {
		}
		rateDialog.dismiss();
	}
}
