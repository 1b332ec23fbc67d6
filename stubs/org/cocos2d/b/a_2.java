// Stand-in for the 2D engine: its log.
package org.cocos2d.b;

public class a_2 {
	public static void c(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
