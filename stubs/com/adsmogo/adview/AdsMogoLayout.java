// Stand-in for the AdsMogo banner view: an empty FrameLayout that shows no ads.
// Callers show, hide and place it with the inherited View methods.
package com.adsmogo.adview;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdsMogoLayout extends FrameLayout {

	public AdsMogoLayout(Activity activity, String appKey, boolean test) {
		super(activity);
	}
}
