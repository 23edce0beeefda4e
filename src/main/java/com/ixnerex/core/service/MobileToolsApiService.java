/*
 * Calls a remote configuration API, at the server taken from the app context, through two GET
 * requests under the confite/mapi path segments. The status call maps the response to AppStatus.
 * The site-configurations call picks the current site's entry from an array and checks it. Both
 * use the CONFIGURATION cache with the caller's caching strategy and 5-second connect and read
 * timeouts. In mock mode a JSON mock service is returned, with the sleep duration taken from
 * HttpDebugConfiguration.
 */
package com.ixnerex.core.service;

import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.commons.java.http.HttpDebugConfiguration;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.java.http.mock.JsonMockHttpService;
import com.ixnerex.commons.java.http.parser.Parser;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.cache.CoreCache;
import com.ixnerex.core.domain.configuration.AppStatus;
import com.ixnerex.core.domain.configuration.SiteConfiguration;

import java.io.InputStream;
import java.util.List;

public class MobileToolsApiService extends AndroidApiService {

	private static final String		CONFITE					= "confite";
	private static final String		MAPI					= "mapi";
	private static final String		SITE_CONFIGURATIONS		= "site-configurations";
	private static final String		STATUS					= "status";

	/**
	 * Milliseconds, used for both the connect timeout and the read timeout of each call.
	 */
	private static final Integer	CONFITE_TIMEOUT	= 5000;

	public AppStatus getAppStatus(final CachingStrategy cachingStrategy) {
		final HttpService httpService = newCachedGetService(CoreCache.CONFIGURATION, cachingStrategy, null, CONFITE, MAPI, STATUS);
		httpService.setConnectionTimeout(CONFITE_TIMEOUT);
		httpService.setReadTimeout(CONFITE_TIMEOUT);
		return httpService.execute(new JsonObjectMapperParser<AppStatus>(AppStatus.class));
	}

	public SiteConfiguration getSiteConfiguration(final CachingStrategy cachingStrategy) {
		final String site = CoreAndroidApplication.get().getSite();
		// Also passes a per-site path; for example site "AR" gives
		// cache/core/mapi-tools-configuration-AR.cache.
		final HttpService httpService = newCachedGetService(CoreCache.CONFIGURATION, cachingStrategy, getSiteConfigurationCachePreloadResourcesPath(site), null, CONFITE, MAPI,
				SITE_CONFIGURATIONS);
		httpService.setConnectionTimeout(CONFITE_TIMEOUT);
		httpService.setReadTimeout(CONFITE_TIMEOUT);
		// The cast holds because SingleSiteConfigurationParser either returns a SiteConfiguration
		// or throws.
		return (SiteConfiguration) httpService.execute(new SingleSiteConfigurationParser(site));
	}

	private String getSiteConfigurationCachePreloadResourcesPath(final String site) {
		return "cache/core/mapi-tools-configuration-" + site + ".cache";
	}

	@Override
	protected AbstractMockHttpService getAbstractMockHttpServiceInstance(final Object... urlSegments) {
		@SuppressWarnings("rawtypes")
		final AbstractMockHttpService mockHttpServiceInstance = new JsonMockHttpService(urlSegments) {

			@Override
			protected Integer getHttpMockSleepDuration(final Object... parameters) {
				return HttpDebugConfiguration.getHttpMockSleepDuration();
			}
		};
		return mockHttpServiceInstance;
	}

	@Override
	protected Server getServer() {
		return CoreAndroidApplication.get().getAppContext().getMobileToolsApiServer();
	}

	/**
	 * Parses the full array of site configurations, keeps the entry for the requested site and
	 * checks it. Both parse overloads share this logic, so a stream or a string gives the same
	 * result or the same UnexpectedException.
	 */
	private class SingleSiteConfigurationParser implements Parser {

		private String				site;
		private JsonArrayMapperParser jsonArrayMapperParser;

		public SingleSiteConfigurationParser(final String site) {
			this.site = site;
			this.jsonArrayMapperParser = new JsonArrayMapperParser(SiteConfiguration.class);
		}

		@Override
		public Object parse(final InputStream in) {
			final SiteConfiguration siteConfiguration = extractSiteConfiguration((List<SiteConfiguration>) jsonArrayMapperParser.parse(in));
			throwExceptionIfNotValid(siteConfiguration);
			return siteConfiguration;
		}

		@Override
		public Object parse(final String in) {
			final SiteConfiguration siteConfiguration = extractSiteConfiguration((List<SiteConfiguration>) jsonArrayMapperParser.parse(in));
			throwExceptionIfNotValid(siteConfiguration);
			return siteConfiguration;
		}

		/**
		 * Rejects a missing entry, a missing domain or blank media content, and a configuration
		 * without available products, so callers get either a usable configuration or an
		 * exception.
		 */
		private void throwExceptionIfNotValid(final SiteConfiguration siteConfiguration) {
			if (siteConfiguration == null) {
				throw new UnexpectedException("The siteConfiguration is null for site=" + site);
			}

			if (siteConfiguration.getDomain() == null || StringUtils.isBlank(siteConfiguration.getDomain().getMediaContent())) {
				throw new UnexpectedException("The siteConfiguration.getDomain().getMediaContent() is blank for site=" + site);
			}

			if (!siteConfiguration.hasAvailableProducts()) {
				throw new UnexpectedException("The siteConfiguration does not have available products for site=" + site);
			}
		}

		/**
		 * The first entry whose site equals the requested one wins. A null or empty list, or no
		 * match, returns null, which throwExceptionIfNotValid then rejects.
		 */
		private SiteConfiguration extractSiteConfiguration(final List<SiteConfiguration> siteConfigurations) {
			if (siteConfigurations != null && !siteConfigurations.isEmpty()) {
				for (final SiteConfiguration siteConfiguration : siteConfigurations) {
					if (siteConfiguration.getSite().equals(site)) {
						return siteConfiguration;
					}
				}
			}

			return null;
		}
	}
}
