/*
 * Rate dialog whose content comes from R.layout.rate, with rate, share and close buttons, each
 * wired to a listener class that holds the dialog. In onCreate it builds shareText, a
 * recommendation naming the app and ending with a Play Store link for the application package, and
 * puts that text in messageView.
 */
package com.peldevia.talking.fairy.main;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldevia.talking.fairy.R;

public class RateDialog extends AlertDialog {
	TextView messageView;
	Button rateButton;
	Button closeButton;
	Button shareButton;
	String shareText;
	MainActivity activity;
	public RateDialog(Context context) {
		super(context);
		// The cast throws ClassCastException for any context that is not a MainActivity.
		activity=(MainActivity) context;
	}
	View rootView;
	@Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated and set before the findViewById calls below, which look up
		// buttons inside it.
		rootView = getLayoutInflater().inflate(R.layout.rate, null);
		setContentView(rootView);
		shareText = "The app of " + activity.getString(R.string.app_name) +
				 " is an application that repeats everything you say with" +
				 " a funny voice. You can also let him do all kinds of games." +
				 " Therefore I highly recommend it to you, sincerely hope you will love it.";
		// Adds the store link, followed by a trailing space, to the end of the recommendation.
		shareText += " https://play.google.com/store/apps/details?id="
				+ activity.getApplication().getPackageName() + " ";
		messageView = new TextView(activity);
		messageView.setText(shareText);
		rateButton=(Button) findViewById(R.id.rateBtn);
		rateButton.setOnClickListener(new RateClickListener(this));
		shareButton=(Button) findViewById(R.id.shareBtn);
		shareButton.setOnClickListener(new ShareClickListener(this));
		closeButton=(Button) findViewById(R.id.closeBtn);
		closeButton.setOnClickListener(new CloseClickListener(this));
	}

}
