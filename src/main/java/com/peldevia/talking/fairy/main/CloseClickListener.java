/*
 * Dismisses the rate dialog it was built with; RateDialog attaches it to its close button.
 */
package com.peldevia.talking.fairy.main;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final RateDialog rateDialog;

	CloseClickListener(RateDialog rateDialog) {
		this.rateDialog = rateDialog;
	}

	@Override
	public void onClick(View v){
		rateDialog.dismiss();  
	}
}
