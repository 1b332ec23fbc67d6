// Stand-in for the Google+ API: only the API and scope tokens the client builder takes.
package com.google.android.gms.plus;

public class Plus {

	public static final Object API = new Object();
	// login scope
	public static final Object d = new Object();
}
