package com.ixnerex.core.api;

import com.ixnerex.commons.api.AndroidApiService;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.cache.Cache;
import com.jdroid.java.http.cache.CachedHttpService;
import com.jdroid.java.http.cache.CachingStrategy;

import java.io.File;

/**
 * DespegarAndroidApiService can be used for creating Android Api Services. The cache location is taken from this service.
 * 
 */
public abstract class DespegarAndroidApiService extends AndroidApiService {

	@Override
	protected CachedHttpService newCachedHttpService(HttpService httpService, Cache cache, CachingStrategy cachingStrategy,
			Long maxAgeInMillis) {
		// The anonymous subclass delegates the cache directory back to this service, so every
		// cached service created here uses the directory this API service defines.
		return new DespegarCachedHttpService(httpService, cache, cachingStrategy, maxAgeInMillis) {

			@Override
			protected File getHttpCacheDirectory(Cache cache) {
				return DespegarAndroidApiService.this.getHttpCacheDirectory(cache);
			}
		};
	}
}
