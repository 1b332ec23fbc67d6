// Stand-in for the AdsMogo interstitial manager: displays nothing, only counts
// how many times the default interstitial was asked to show.
package com.adsmogo.interstitial;

import android.app.Activity;

public class AdsMogoInterstitialManager {

	public static class Interstitial {
		public int shows = 0;

		public void interstitialShow(boolean show) {
			shows++;
		}
	}

	private static final AdsMogoInterstitialManager instance = new AdsMogoInterstitialManager();
	private final Interstitial interstitial = new Interstitial();

	public static void setDefaultInitManualRefresh(boolean manualRefresh) {
	}

	public static void setDefaultInitAppKey(String appKey) {
	}

	public static void setInitActivity(Activity activity) {
	}

	public static AdsMogoInterstitialManager shareInstance() {
		return instance;
	}

	public void initDefaultInterstitial() {
	}

	public Interstitial defaultInterstitial() {
		return interstitial;
	}
}
