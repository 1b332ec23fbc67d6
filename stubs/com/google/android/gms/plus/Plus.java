// Stand-in for the Google+ API: only the API and scope tokens the client builder takes.
package com.google.android.gms.plus;

public class Plus {

	public static final Object API = new Object();
	public static final Object SCOPE_PLUS_LOGIN = new Object();
}
