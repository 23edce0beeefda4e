package com.ixnerex.commons.java.http.cache;

import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.commons.java.http.parser.Parser;
import com.ixnerex.commons.java.utils.LoggerUtils;

import org.slf4j.Logger;

/**
 * Where a {@link CachedHttpService} takes its response from: the remote server, its cache, or one
 * and then the other. Every response got from the server is kept in the cache.
 */
public enum CachingStrategy {

	/**
	 * Only the server.
	 */
	NO_CACHE {
		@Override
		public <T> T execute(CachedHttpService cachedHttpService, Parser parser) {
			return cachedHttpService.executeRequest(parser);
		}
	},
	/**
	 * The cache while it is fresh (see the time to live), else the server.
	 */
	CACHE_FIRST {
		@Override
		public <T> T execute(CachedHttpService cachedHttpService, Parser parser) {
			T response = cachedHttpService.readFromCache(parser, true);
			return response != null ? response : cachedHttpService.<T>executeRequest(parser);
		}
	},
	/**
	 * The cache, whatever its age, while the server refreshes it in the background; the server if
	 * nothing is cached.
	 */
	CACHE_FIRST_ASYNCH_REMOTE {
		@Override
		public <T> T execute(final CachedHttpService cachedHttpService, final Parser parser) {
			T response = cachedHttpService.readFromCache(parser, false);
			if (response == null) {
				return cachedHttpService.executeRequest(parser);
			}
			ExecutorUtils.execute(new Runnable() {
				@Override
				public void run() {
					try {
						cachedHttpService.executeRequest(parser);
					} catch (RuntimeException e) {
						LOGGER.warn("The cache refresh failed", e);
					}
				}
			});
			return response;
		}
	},
	/**
	 * Like CACHE_FIRST, but when the server fails, the cache is used whatever its age.
	 */
	CACHE_FIRST_WITH_CACHE_FORCED_ON_FAIL {
		@Override
		public <T> T execute(CachedHttpService cachedHttpService, Parser parser) {
			T response = cachedHttpService.readFromCache(parser, true);
			if (response != null) {
				return response;
			}
			try {
				return cachedHttpService.executeRequest(parser);
			} catch (RuntimeException e) {
				response = cachedHttpService.readFromCache(parser, false);
				if (response == null) {
					throw e;
				}
				return response;
			}
		}
	},
	/**
	 * Only the cache, whatever its age; null if nothing is cached.
	 */
	CACHE_ONLY {
		@Override
		public <T> T execute(CachedHttpService cachedHttpService, Parser parser) {
			return cachedHttpService.readFromCache(parser, false);
		}
	},
	/**
	 * The server; when it fails, the cache whatever its age.
	 */
	REMOTE_FIRST {
		@Override
		public <T> T execute(CachedHttpService cachedHttpService, Parser parser) {
			try {
				return cachedHttpService.executeRequest(parser);
			} catch (RuntimeException e) {
				T response = cachedHttpService.readFromCache(parser, false);
				if (response == null) {
					throw e;
				}
				return response;
			}
		}
	};

	private static final Logger LOGGER = LoggerUtils.getLogger(CachingStrategy.class);

	public abstract <T> T execute(CachedHttpService cachedHttpService, Parser parser);
}
