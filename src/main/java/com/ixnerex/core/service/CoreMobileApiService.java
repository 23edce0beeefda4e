/*
 * Fetches travel-kit reference data from the cross mobile API server: the country list, the
 * currency list and one currency by id. The server and the mock flag are read from the application
 * context on every call, so a change there applies to the next request. The two list calls go
 * through the CONFIGURATION cache under a caller-chosen caching strategy, while the
 * single-currency lookup builds a plain uncached GET. Each method builds one service from the path
 * constants and maps the JSON reply into domain objects.
 */
package com.ixnerex.core.service;

import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.cache.CoreCache;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.domain.places.Country;

import java.util.List;

public class CoreMobileApiService extends AndroidApiService {

	private static final String MAPI_CROSS = "mapi-cross";
	private static final String TRAVELLERSKIT = "travellerskit";
	private static final String COUNTRIES = "countries";
	private static final String CURRENCIES = "currencies";

	@Override
	protected Server getServer() {
		return CoreAndroidApplication.get().getCoreApplicationContext().getMobileCrossApiServer();
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		return CoreAndroidApplication.get().getCoreApplicationContext().isHttpMockEnabled();
	}

	/**
	 * The JSON array is mapped element by element into Country objects, so the caller's strategy
	 * decides whether the cached copy or a fresh reply is used.
	 */
	public List<Country> getCountries(CachingStrategy cachingStrategy) {
		HttpService webservice = newCachedGetService(CoreCache.CONFIGURATION, cachingStrategy, null, MAPI_CROSS, TRAVELLERSKIT, COUNTRIES);
		List<Country> countries = webservice.execute(new JsonArrayMapperParser<Country>(Country.class));
		return countries;
	}
	
	public List<Currency> getCurrencies(CachingStrategy cachingStrategy) {
		HttpService webservice = newCachedGetService(CoreCache.CONFIGURATION, cachingStrategy, null, MAPI_CROSS, TRAVELLERSKIT, CURRENCIES);
		List<Currency> currencies = webservice.execute(new JsonArrayMapperParser<Currency>(Currency.class));
		return currencies;
	}
	
	/**
	 * The id is appended as the last path segment after currencies and the reply is parsed as a
	 * single JSON object, not an array.
	 */
	public Currency getCurrency(String id) {
		HttpService webservice = newGetService(MAPI_CROSS, TRAVELLERSKIT, CURRENCIES, id);
		Currency currency = webservice.execute(new JsonObjectMapperParser<Currency>(Currency.class));
		return currency;
	}

}
