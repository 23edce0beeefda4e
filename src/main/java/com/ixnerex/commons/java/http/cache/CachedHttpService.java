/*
 * Answers each call through the chosen CachingStrategy, which calls back readFromCache and
 * executeRequest. Both use one file, named by the SHA-1 hex of the wrapped service's full URL
 * inside the cache's directory, so segments and query parameters must be set before execute.
 * executeRequest stores each server body there before parsing it. readFromCache parses that file
 * back, first copying the preload asset into it when no file exists.
 */
package com.ixnerex.commons.java.http.cache;

import com.ixnerex.android.lifecycle.AppContextContainer;
import com.ixnerex.commons.java.http.HttpConfiguration;
import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.parser.Parser;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.java.utils.FileUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;

import org.slf4j.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;

/**
 * Wraps an {@link HttpService} with a file cache: each response is kept in a file named after the
 * request URL, in the directory of the {@link Cache}. The {@link CachingStrategy} decides whether
 * the cache or the server answers. When the cache holds nothing yet, it can be preloaded from an
 * asset file of the app.
 */
public class CachedHttpService implements BodyEnclosingHttpService {

	private static final Logger LOGGER = LoggerUtils.getLogger(CachedHttpService.class);

	private final HttpService httpService;
	private final Cache cache;
	private final CachingStrategy cachingStrategy;
	/**
	 * Milliseconds, compared with the cache file's age; null means cached files never expire.
	 */
	private Long timeToLive;
	private final String preloadResourcesPath;

	public CachedHttpService(HttpService httpService, Cache cache, CachingStrategy cachingStrategy, String preloadResourcesPath, Long timeToLive) {
		this.httpService = httpService;
		this.cache = cache;
		// A null strategy means NO_CACHE, which always asks the server but still writes the file.
		this.cachingStrategy = cachingStrategy != null ? cachingStrategy : CachingStrategy.NO_CACHE;
		this.preloadResourcesPath = preloadResourcesPath;
		this.timeToLive = timeToLive;
	}

	@Override
	public <T> T execute(Parser parser) {
		return cachingStrategy.execute(this, parser);
	}

	@Override
	public void execute() {
		// With no parser, NO_CACHE still fills the file, while cache reads return null, which the
		// strategies treat as a miss.
		execute(null);
	}

	protected File getCacheFile() {
		// Headers are not part of the name, so requests that differ only in headers share one
		// file.
		return new File(HttpConfiguration.getHttpCacheDirectory(cache.getName()), generateCacheFileName(httpService.getUrl()));
	}

	public static String generateCacheFileName(String url) {
		try {
			// SHA-1 yields 20 bytes, so every name is 40 lowercase hex characters; %02x prints a
			// Byte as unsigned, e.g. 10 as 0a and -1 as ff.
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(url.getBytes("UTF-8"));
			StringBuilder name = new StringBuilder();
			for (byte each : digest) {
				name.append(String.format("%02x", each));
			}
			return name.toString();
		} catch (NoSuchAlgorithmException | IOException e) {
			// A standard Java runtime must provide SHA-1 and UTF-8, so these exceptions are not
			// expected.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @param checkTimeToLive whether a cached response older than the time to live is ignored
	 * @return the cached response (or the preloaded one), or null if there is none
	 */
	@SuppressWarnings("unchecked")
	public <T> T readFromCache(Parser parser, boolean checkTimeToLive) {
		File file = getCacheFile();
		if (file.exists()) {
			// Example: a time to live of 60000 and a file written 90 seconds ago give 90000 >
			// 60000, so the file is skipped and null is returned; the preload is not used in that
			// case.
			boolean expired = checkTimeToLive && timeToLive != null && System.currentTimeMillis() - file.lastModified() > timeToLive;
			if (!expired) {
				LOGGER.debug("Reading the cached response of " + httpService.getUrl());
				return parser != null ? (T)parser.parse(FileUtils.toString(file)) : null;
			}
		} else if (preloadResourcesPath != null) {
			try {
				InputStream inputStream = AppContextContainer.getApplicationContext().getAssets().open(preloadResourcesPath);
				try {
					FileUtils.copyStream(inputStream, file);
				} finally {
					FileUtils.safeClose(inputStream);
				}
				LOGGER.debug("Cache preloaded from " + preloadResourcesPath);
				// The copied file now exists, so the recursion ends in the branch above; the time
				// to live is ignored so the preloaded content is always read.
				return readFromCache(parser, false);
			} catch (IOException e) {
				// A missing asset just means there is no cache.
				LOGGER.debug("No preloaded cache at " + preloadResourcesPath);
			}
		}
		return null;
	}

	/**
	 * Gets the response from the server and keeps it in the cache.
	 */
	@SuppressWarnings("unchecked")
	public <T> T executeRequest(final Parser parser) {
		final File file = getCacheFile();
		return httpService.execute(new Parser() {
			@Override
			public Object parse(InputStream inputStream) {
				// The thread id keeps concurrent requests for one URL, such as a background
				// refresh and a foreground call, from sharing a temporary file.
				File tempFile = new File(file.getPath() + "." + Thread.currentThread().getId() + ".tmp");
				FileUtils.copyStream(inputStream, tempFile);
				// renameTo may fail while the target exists, hence the delete and the second
				// attempt.
				if (!tempFile.renameTo(file)) {
					file.delete();
					tempFile.renameTo(file);
				}
				try {
					FileInputStream fileInputStream = new FileInputStream(file);
					try {
						return parser != null ? parser.parse(fileInputStream) : null;
					} finally {
						FileUtils.safeClose(fileInputStream);
					}
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}

			@Override
			public Object parse(String input) {
				// A response handed over as a String is parsed without being cached.
				return parser != null ? parser.parse(input) : null;
			}
		});
	}

	public Cache getCache() {
		return cache;
	}

	public void setTimeToLive(Long timeToLive) {
		this.timeToLive = timeToLive;
	}

	public Long getTimeToLive() {
		return timeToLive;
	}

	@Override
	public void addHeader(String name, String value) {
		httpService.addHeader(name, value);
	}

	@Override
	public String getHeaderValue(String name) {
		return httpService.getHeaderValue(name);
	}

	@Override
	public void addQueryParameter(String name, Object value) {
		httpService.addQueryParameter(name, value);
	}

	@Override
	public void addQueryParameter(String name, Collection<?> values) {
		httpService.addQueryParameter(name, values);
	}

	@Override
	public void addUrlSegment(Object segment) {
		httpService.addUrlSegment(segment);
	}

	@Override
	public void addHttpServiceProcessor(HttpServiceProcessor httpServiceProcessor) {
		httpService.addHttpServiceProcessor(httpServiceProcessor);
	}

	@Override
	public void setConnectionTimeout(Integer connectionTimeout) {
		httpService.setConnectionTimeout(connectionTimeout);
	}

	@Override
	public void setReadTimeout(Integer readTimeout) {
		httpService.setReadTimeout(readTimeout);
	}

	@Override
	public void setWriteTimeout(Integer writeTimeout) {
		httpService.setWriteTimeout(writeTimeout);
	}

	@Override
	public void setUserAgent(String userAgent) {
		httpService.setUserAgent(userAgent);
	}

	@Override
	public void setSsl(Boolean ssl) {
		httpService.setSsl(ssl);
	}

	@Override
	public String getUrl() {
		return httpService.getUrl();
	}

	@Override
	public String getUrlSuffix() {
		return httpService.getUrlSuffix();
	}

	/**
	 * The wrapped service must be a BodyEnclosingHttpService, or this cast throws
	 * ClassCastException.
	 */
	@Override
	public void setBody(String body) {
		((BodyEnclosingHttpService)httpService).setBody(body);
	}

	@Override
	public HttpResponseWrapper getHttpResponseWrapper() {
		return httpService.getHttpResponseWrapper();
	}
}
