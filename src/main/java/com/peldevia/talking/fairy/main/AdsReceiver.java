/*
 * Handles the app's two broadcast actions. The ads action moves the banner ad layout to the bottom
 * or top of the screen and shows it, or hides it, based on string extras. The interstitial action
 * asks the activity to show an interstitial ad.
 */
package com.peldevia.talking.fairy.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.adsmogo.adview.AdsMogoLayout;

class AdsReceiver extends BroadcastReceiver {

	final MainActivity activity;
	private final AdsMogoLayout adsLayout;

	AdsReceiver(MainActivity activity, AdsMogoLayout adsLayout) {
		this.activity = activity;
		this.adsLayout = adsLayout;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Actions are compared case-insensitively, and any other action is ignored.
		if (action.equalsIgnoreCase("com.peldevia.talking.fairy.ads")) {
			// Only an isShow of exactly "1" shows the banner; any other value, or a missing one,
			// falls to the else branch and hides it.
			if ("1".equals(intent.getExtras().getString("isShow"))) {
				// A gravity of "1" places the banner at the bottom, and any other value places it
				// at the top.
				if (intent.getExtras().getString("gravity").equals("1")) {
					adsLayout.setLayoutParams(activity.bottomLayoutParams);
				} else {
					adsLayout.setLayoutParams(activity.topLayoutParams);
				}
				adsLayout.setVisibility(View.VISIBLE);
			} else {
				adsLayout.setVisibility(View.GONE);
			}
		} else if (action.equalsIgnoreCase("com.peldevia.talking.fairy.interstitial")) {
			activity.showInterstitialAd();
		}
	}

}
