// Stand-in for the Google Play services connection result: an error code and
// whether a resolution is available.
package com.google.android.gms.common;

public class ConnectionResult {

	private final int errorCode;
	private final boolean hasResolution;

	public ConnectionResult(int errorCode, boolean hasResolution) {
		this.errorCode = errorCode;
		this.hasResolution = hasResolution;
	}

	public boolean hasResolution() {
		return hasResolution;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
