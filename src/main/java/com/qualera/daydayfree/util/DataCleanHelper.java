package com.qualera.daydayfree.util;

import java.io.File;

public class DataCleanHelper {

	/**
	 * Deletes everything in the app's internal cache folder (the folder itself stays).
	 */
	public static void cleanInternalCache() {
		deleteContents(ContextUtil.getInstance().getCacheDir());
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			file.delete();
		}
	}
}
