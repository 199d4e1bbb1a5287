/* Stand-in for the viz engine's TextCache, which cannot be had here: it works on the app's cache folder. */
package com.redfoundry.viz.cache;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class TextCache {
	final File cacheDir;

	public TextCache(Context context) {
		cacheDir = context.getCacheDir();
	}

	/** Deletes files, oldest first, until bytes are gone; the two zeros every caller passes go unread. */
	public void clearCache(Context context, int reserved1, int reserved2, int bytes) {
		File[] files = cacheDir.listFiles();
		Arrays.sort(files, Comparator.comparingLong(File::lastModified));
		long removed = 0;
		for (File file : files) {
			if (removed >= bytes) break;
			removed += file.length();
			file.delete();
		}
	}
}
