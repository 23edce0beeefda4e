/*
 * Client for the cross-product mobile API. It resolves its server and its HTTP mock switch from
 * the application context on each call. Countries and the full currency list go through the cache
 * service in the CoreCache.CONFIGURATION region, using a caching strategy the caller supplies. A
 * single currency is fetched by id with a plain uncached GET. JSON bodies are mapped to domain
 * objects by mapper parsers.
 */
package com.ixnerex.core.service;

import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.ixnerex.core.cache.CoreCache;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.domain.places.Country;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.cache.CachingStrategy;

import java.util.List;

/**
 * Core MAPI Cross API
 */
@Deprecated
public class CoreMobileCrossApiService extends DespegarAndroidApiService {
    
    /**
     * These segment constants are shared by every request here, and each request starts with
     * MAPI_CROSS and TRAVELLERSKIT.
     */
    private static final String MAPI_CROSS = "mapi-cross";
    private static final String TRAVELLERSKIT = "travellerskit";
    private static final String CURRENCIES = "currencies";
    private static final String COUNTRIES = "countries";
	
	@Override
	protected Server getServer() {
		// The server is read at call time rather than stored, so a change to the app context's
		// server applies to the next request.
		return CoreAndroidApplication.get().getAppContext().getMobileCrossApiServer();
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
	}
	
	/**
	 * Get All Countries
	 * 
	 * @return List<Country>
	 */
	@Deprecated
	@SuppressWarnings("unchecked")
    public List<Country> getCountries(CachingStrategy cachingStrategy) {
	    // The request uses the CONFIGURATION cache region with segments mapi-cross, travellerskit
	    // and countries. The caller's strategy decides how that cache is used.
	    HttpService httpService = newCachedGetService(CoreCache.CONFIGURATION, cachingStrategy, null, MAPI_CROSS, TRAVELLERSKIT, COUNTRIES);
	    // The array parser yields a list of Country, and the cast to List<Country> is unchecked.
	    return (List<Country>)httpService.execute(new JsonArrayMapperParser(Country.class));
	}
	
	/**
	 * Get All Currencies
	 * 
	 * @return List<Currency>
	 */
	@Deprecated
	@SuppressWarnings("unchecked")
    public List<Currency> getCurrencies(CachingStrategy cachingStrategy) {
        // This follows the same cached pattern as getCountries, with the currencies segment.
        HttpService httpService = newCachedGetService(CoreCache.CONFIGURATION, cachingStrategy, null, MAPI_CROSS, TRAVELLERSKIT, CURRENCIES);
        return (List<Currency>)httpService.execute(new JsonArrayMapperParser(Currency.class));
    }
	
	/**
	 * Get a Currency by id
	 * 
	 * @return Currency
	 */
	@Deprecated
    public Currency getCurrency(String id) {
        // The id is the last segment, and no caching is applied to this lookup.
        HttpService httpService = newGetService(MAPI_CROSS, TRAVELLERSKIT, CURRENCIES, id);
        // The object parser maps one JSON object to a Currency.
        return (Currency)httpService.execute(new JsonObjectMapperParser(Currency.class));
    }
}
