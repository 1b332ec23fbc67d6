// Stand-in for the games sample helper BaseGameUtils: sign-in failures are
// reported with a plain AlertDialog.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {

	// With a resolution the client simply connects again and true is returned;
	// without one the message is shown and false is returned.
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
			ConnectionResult result, int requestCode, String fallbackErrorMessage) {
		if (result.hasResolution()) {
			client.connect();
			return true;
		}
		showAlert(activity, fallbackErrorMessage);
		return false;
	}

	public static void showActivityResultError(Activity activity, int requestCode, int resultCode,
			int failureMessageId, int otherErrorMessageId) {
		showAlert(activity, activity.getString(failureMessageId));
	}

	private static void showAlert(Activity activity, String message) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setNeutralButton(android.R.string.ok, null)
				.create()
				.show();
	}
}
