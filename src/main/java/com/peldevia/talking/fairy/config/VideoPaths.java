/*
 * Returns the absolute external storage path followed by a fixed folder name that ends in a slash.
 */
package com.peldevia.talking.fairy.config;

import android.os.Environment;

public class VideoPaths {

	public static String getVideoDirectory(){
		
		StringBuilder builder = new StringBuilder();
		builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		builder.append("/TalkingGameSVedio/");
		return builder.toString();
	}
}
