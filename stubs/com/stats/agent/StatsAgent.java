// Stand-in for the stats analytics agent: does nothing.
package com.stats.agent;

import android.content.Context;

public class StatsAgent {

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
