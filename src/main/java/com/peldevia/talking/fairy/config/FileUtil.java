/*
 * Creates the directory at the given path, with any missing parent directories, only when nothing
 * exists there yet.
 */
package com.peldevia.talking.fairy.config;

import java.io.File;

public class FileUtil {

	public static void ensureDirectory(File file){
		if (!file.exists()){
			file.mkdirs();
		}
	}
}
