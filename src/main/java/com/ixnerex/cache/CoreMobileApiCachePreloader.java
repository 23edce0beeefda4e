/*
 * Preloads the currencies and countries lists into the configuration cache. Each cache file name
 * is mapped to a mobile cross API path that carries the app's country and language.
 */
package com.ixnerex.cache;

import com.ixnerex.core.api.MobileCrossApiServer;
import com.ixnerex.core.cache.AbstractCachePreloader;
import com.ixnerex.core.cache.CoreCache;

@Deprecated
public class CoreMobileApiCachePreloader extends AbstractCachePreloader {
	
	public CoreMobileApiCachePreloader() {
		super(CoreCache.CONFIGURATION, "cache", MobileCrossApiServer.PROD);
	}
	
	@Override
	protected void addCacheFileMappings() {
		// Country and language are read once and shared by both mappings, so both files are
		// requested for the same locale.
		String languageCode = getAppLanguage();
		String countryCode = getAppCountry("AR");
		addCacheFileMapping("currencies.cache", appendCountryAndLanguageParamsToUrl("mapi-cross/travellerskit/currencies", countryCode, languageCode), true);
		addCacheFileMapping("countries.cache", appendCountryAndLanguageParamsToUrl("mapi-cross/travellerskit/countries", countryCode, languageCode), true);
	}
}
