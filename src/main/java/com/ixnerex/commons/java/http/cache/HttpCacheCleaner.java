/*
 * Empties a cache by deleting each entry directly inside its directory, including preloaded and
 * temporary files.
 */
package com.ixnerex.commons.java.http.cache;

import com.ixnerex.commons.java.http.HttpConfiguration;

import java.io.File;

/**
 * Deletes the responses kept in a {@link Cache}.
 */
public class HttpCacheCleaner {

	private static final HttpCacheCleaner INSTANCE = new HttpCacheCleaner();

	public static HttpCacheCleaner get() {
		return INSTANCE;
	}

	public void cleanCache(Cache cache) {
		File directory = HttpConfiguration.getHttpCacheDirectory(cache.getName());
		File[] files = directory.listFiles();
		// listFiles returns null when the directory does not exist, which leaves nothing to clean.
		if (files != null) {
			for (File each : files) {
				each.delete();
			}
		}
	}
}
