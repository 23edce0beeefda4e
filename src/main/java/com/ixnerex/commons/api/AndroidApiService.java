/*
 * Builds the HTTP service objects that the API clients execute, with one group of factory methods
 * per verb. Each short overload fills in what it lacks (a mock flag of false and the server's own
 * processors) and hands off to the fullest form. That form checks isMocked first and asks the
 * HttpServiceFactory only for a real request. The cached GET variants build a plain GET first and
 * wrap it in a CachedHttpService only when it is not a mock. Subclasses supply getServer and may
 * override the factory, the processors, the mock switch or the mock instance.
 */
package com.ixnerex.commons.api;

import com.ixnerex.commons.java.http.HttpConfiguration;
import com.ixnerex.commons.java.http.HttpDebugConfiguration;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.HttpServiceFactory;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.cache.Cache;
import com.ixnerex.commons.java.http.cache.CachedHttpService;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.java.http.mock.JsonMockHttpService;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;

import java.util.Arrays;
import java.util.List;

/**
 * Base of the app's API clients. Each request goes to the {@link Server} of the subclass with the
 * server's {@link HttpServiceProcessor}s (headers, response validation), or is answered by a mock
 * when the HTTP mock mode is on. Cached GET requests keep their responses in a file cache.
 */
public abstract class AndroidApiService {

	/**
	 * Called each time a real service is built and by getHttpServiceProcessors, so the subclass
	 * may return a different server on each call.
	 */
	protected abstract Server getServer();

	/**
	 * Override point for the service source; by default it is the factory held by
	 * HttpConfiguration.
	 */
	protected HttpServiceFactory getHttpServiceFactory() {
		return HttpConfiguration.getHttpServiceFactory();
	}

	protected List<HttpServiceProcessor> getHttpServiceProcessors() {
		return getServer().getHttpServiceProcessors();
	}

	/**
	 * May return null; isMocked treats null as off.
	 */
	protected Boolean isHttpMockEnabled() {
		return HttpDebugConfiguration.isHttpMockEnabled();
	}

	/**
	 * Every mocked verb returns this kind of instance, a JsonMockHttpService built from the URL
	 * segments. Its delay comes from the debug configuration, whatever the segments are.
	 */
	protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... urlSegments) {
		return new JsonMockHttpService(urlSegments) {
			@Override
			protected Integer getHttpMockSleepDuration(Object... urlSegments) {
				return HttpDebugConfiguration.getHttpMockSleepDuration();
			}
		};
	}

	/**
	 * The request is mocked if the caller asks for it or the global mock mode is on.
	 * Boolean.TRUE.equals makes a null from either side count as false instead of failing on
	 * unboxing.
	 */
	private boolean isMocked(Boolean mocked) {
		return Boolean.TRUE.equals(mocked) || Boolean.TRUE.equals(isHttpMockEnabled());
	}

	/**
	 * Arrays.asList gives a fixed-size list backed by the varargs array, so the factory gets the
	 * segments in the order the caller passed them.
	 */
	private List<Object> toList(Object... urlSegments) {
		return Arrays.asList(urlSegments);
	}

	// GET

	protected HttpService newGetService(Object... urlSegments) {
		// The short overloads pass false, so only the global mock mode can turn them into mocks.
		return newGetService(false, getHttpServiceProcessors(), urlSegments);
	}

	protected HttpService newGetService(List<HttpServiceProcessor> httpServiceProcessors, Object... urlSegments) {
		return newGetService(false, httpServiceProcessors, urlSegments);
	}

	protected HttpService newGetService(Boolean mocked, Object... urlSegments) {
		return newGetService(mocked, getHttpServiceProcessors(), urlSegments);
	}

	/**
	 * All GET overloads end here. A mock is returned before the factory or the server is used for
	 * the request.
	 */
	protected HttpService newGetService(Boolean mocked, List<HttpServiceProcessor> httpServiceProcessors, Object... urlSegments) {
		if (isMocked(mocked)) {
			return getAbstractMockHttpServiceInstance(urlSegments);
		}
		return getHttpServiceFactory().newGetService(getServer(), toList(urlSegments), httpServiceProcessors);
	}

	protected HttpService newCachedGetService(Cache cache, CachingStrategy cachingStrategy, Long timeToLive, Object... urlSegments) {
		return newCachedGetService(cache, cachingStrategy, null, timeToLive, urlSegments);
	}

	/**
	 * @param preloadResourcesPath the asset that fills the cache while it holds nothing, or null
	 * @param timeToLive how long (in milliseconds) a cached response is fresh, or null for ever
	 */
	protected HttpService newCachedGetService(Cache cache, CachingStrategy cachingStrategy, String preloadResourcesPath, Long timeToLive,
			Object... urlSegments) {
		// Uses the default processors and only the global mock setting, because cached GETs take
		// no per-call mock flag.
		HttpService httpService = newGetService(urlSegments);
		// A mock is returned unwrapped, so its responses are not stored in or read from the cache.
		if (httpService instanceof AbstractMockHttpService) {
			return httpService;
		}
		return newCachedHttpService(httpService, cache, cachingStrategy, preloadResourcesPath, timeToLive);
	}

	/**
	 * Same as above, with the given processors instead of the default ones.
	 */
	protected HttpService newCachedGetService(Cache cache, CachingStrategy cachingStrategy, Long timeToLive,
			List<HttpServiceProcessor> httpServiceProcessors, Object... urlSegments) {
		HttpService httpService = newGetService(httpServiceProcessors, urlSegments);
		if (httpService instanceof AbstractMockHttpService) {
			return httpService;
		}
		// Passes null for the preload path, so this variant has no asset to fill an empty cache.
		return newCachedHttpService(httpService, cache, cachingStrategy, null, timeToLive);
	}

	/**
	 * Both cached GET variants end here; override it to supply a CachedHttpService subclass.
	 */
	protected CachedHttpService newCachedHttpService(HttpService httpService, Cache cache, CachingStrategy cachingStrategy, String preloadResourcesPath,
			Long timeToLive) {
		return new CachedHttpService(httpService, cache, cachingStrategy, preloadResourcesPath, timeToLive);
	}

	// POST

	protected BodyEnclosingHttpService newPostService(Object... urlSegments) {
		return newPostService(false, getHttpServiceProcessors(), urlSegments);
	}

	protected BodyEnclosingHttpService newPostService(Boolean mocked, Object... urlSegments) {
		return newPostService(mocked, getHttpServiceProcessors(), urlSegments);
	}

	protected BodyEnclosingHttpService newPostService(Boolean mocked, List<HttpServiceProcessor> httpServiceProcessors, Object... urlSegments) {
		if (isMocked(mocked)) {
			return getAbstractMockHttpServiceInstance(urlSegments);
		}
		return getHttpServiceFactory().newPostService(getServer(), toList(urlSegments), httpServiceProcessors);
	}

	/**
	 * Form posts have no overload with a mock flag or processors. isMocked(false) leaves only the
	 * global mode deciding, and the server's default processors are always used.
	 */
	protected BodyEnclosingHttpService newFormPostService(Object... urlSegments) {
		if (isMocked(false)) {
			return getAbstractMockHttpServiceInstance(urlSegments);
		}
		return getHttpServiceFactory().newFormPostService(getServer(), toList(urlSegments), getHttpServiceProcessors());
	}

	// PUT

	protected BodyEnclosingHttpService newPutService(Object... urlSegments) {
		return newPutService(false, getHttpServiceProcessors(), urlSegments);
	}

	/**
	 * All PUT requests go through here, following the same mock-or-factory rule as GET.
	 */
	protected BodyEnclosingHttpService newPutService(Boolean mocked, List<HttpServiceProcessor> httpServiceProcessors, Object... urlSegments) {
		if (isMocked(mocked)) {
			return getAbstractMockHttpServiceInstance(urlSegments);
		}
		return getHttpServiceFactory().newPutService(getServer(), toList(urlSegments), httpServiceProcessors);
	}

	// PATCH

	protected BodyEnclosingHttpService newPatchService(Object... urlSegments) {
		return newPatchService(false, getHttpServiceProcessors(), urlSegments);
	}

	/**
	 * All PATCH requests go through here, following the same mock-or-factory rule as GET.
	 */
	protected BodyEnclosingHttpService newPatchService(Boolean mocked, List<HttpServiceProcessor> httpServiceProcessors, Object... urlSegments) {
		if (isMocked(mocked)) {
			return getAbstractMockHttpServiceInstance(urlSegments);
		}
		return getHttpServiceFactory().newPatchService(getServer(), toList(urlSegments), httpServiceProcessors);
	}

	// DELETE

	protected HttpService newDeleteService(Object... urlSegments) {
		return newDeleteService(false, getHttpServiceProcessors(), urlSegments);
	}

	/**
	 * All DELETE requests go through here, following the same mock-or-factory rule as GET.
	 */
	protected HttpService newDeleteService(Boolean mocked, List<HttpServiceProcessor> httpServiceProcessors, Object... urlSegments) {
		if (isMocked(mocked)) {
			return getAbstractMockHttpServiceInstance(urlSegments);
		}
		return getHttpServiceFactory().newDeleteService(getServer(), toList(urlSegments), httpServiceProcessors);
	}
}
