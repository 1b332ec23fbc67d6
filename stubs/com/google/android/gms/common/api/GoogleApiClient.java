// Stand-in for the Google Play services API client: connect() always succeeds,
// marking the client connected and calling onConnected(null) on the main looper.
// Scores submitted through Games.Leaderboards are kept here, per leaderboard.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			callbacks.add(listener);
			return this;
		}

		/**
		 * The listener is dropped, so this stub never reports a failure; the real client calls
		 * onConnectionFailed when it cannot connect.
		 */
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public Builder addApi(Object api) {
			return this;
		}

		public Builder addScope(Object scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(callbacks);
		}
	}

	public final Map<String, List<Long>> submittedScores = new HashMap<String, List<Long>>();
	private final List<ConnectionCallbacks> callbacks;
	private boolean connected = false;

	GoogleApiClient(List<ConnectionCallbacks> callbacks) {
		this.callbacks = new ArrayList<ConnectionCallbacks>(callbacks);
	}

	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				connected = true;
				for (ConnectionCallbacks listener : callbacks) {
					listener.onConnected(null);
				}
			}
		});
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
