// Stand-in for the stats analytics configuration: does nothing.
package com.stats.agent;

public class StatsConfig {

	public static void setAppKey(String appKey) {
	}

	public static void setChannel(String channel) {
	}
}
