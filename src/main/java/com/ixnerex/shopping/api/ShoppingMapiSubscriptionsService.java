/*
 * Manages price alerts and reads currency data on the subscriptions service. Adding, modifying,
 * removing and listing alerts all pass through AccountApi, which wraps each request as an
 * authenticated mapi service before it runs. Currency lookups are sent without that wrapping.
 * Alert bodies are marshalled to JSON with nulls ignored. getCurrencies lets the caller choose the
 * caching strategy and supplies a bundled preload resource to the cached service.
 */
package com.ixnerex.shopping.api;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.cache.ShoppingCache;
import com.ixnerex.shopping.domain.pricealerts.Currency;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;

import java.util.List;

public class ShoppingMapiSubscriptionsService extends AndroidApiService {

	private static final String UTILS = "utils";
	private static final String CURRENCIES = "currencies";
	private static final String ALERTS = "alerts";
	private static final String MAPI_SUBSCRIPTIONS = "mapi-subscriptions";
	/**
	 * Resource path handed to the cached currencies service as its preload source.
	 */
	private static final String CURRENCIES_CACHE_PRELOAD_RESOURCES_PATH = "cache/shopping/currencies.cache";
	
	@Override
	protected Server getServer() {
		// The server comes from the app context on every call, so all endpoints follow the
		// configured environment.
		return ShoppingAppModule.get().getShoppingAppContext().getShoppingMapiSubscriptionsServer();
	}
	
	public void addAlert(final PriceAlert priceAlert) {
		final BodyEnclosingHttpService httpService = newPostService(MAPI_SUBSCRIPTIONS, ALERTS);
		// The alert is marshalled ignoring nulls, and the request is executed only after
		// AccountApi wraps it for authentication.
		httpService.setBody(JsonMarshaller.marshallIgnoreNulls(priceAlert));
		AccountApi.get().createAuthenticatedMapiHttpService(httpService).execute();
	}
	
	public void modifyAlert(final PriceAlert priceAlert, final String alertId) {
		// The alert id becomes the last path segment: mapi-subscriptions/alerts/<alertId>.
		final BodyEnclosingHttpService httpService = newPutService(MAPI_SUBSCRIPTIONS, ALERTS, alertId);
		httpService.setBody(JsonMarshaller.marshallIgnoreNulls(priceAlert));
		AccountApi.get().createAuthenticatedMapiHttpService(httpService).execute();
	}
	
	public void removeAlert(final Long alertId) {
		// Removal takes the id as a Long, while modifyAlert takes a String, and both end up as the
		// same path segment.
		final HttpService httpService = newDeleteService(MAPI_SUBSCRIPTIONS, ALERTS, alertId);
		AccountApi.get().createAuthenticatedMapiHttpService(httpService).execute();
	}
	
	public List<PriceAlert> getAlertsForUser(final String userId) {
		final HttpService httpService = newGetService(MAPI_SUBSCRIPTIONS, ALERTS);
		// Alerts are filtered by the user_id query parameter, and the response array is parsed
		// into PriceAlert objects.
		httpService.addQueryParameter("user_id", userId);

		return AccountApi.get().createAuthenticatedMapiHttpService(httpService).execute(new JsonArrayMapperParser<PriceAlert>(PriceAlert.class));
	}
	
	public Currency getCurrency(final String id) {
		// An uncached lookup of mapi-subscriptions/utils/currencies/<id>, without authentication.
		final HttpService httpService = newGetService(MAPI_SUBSCRIPTIONS, UTILS, CURRENCIES, id);
		final Currency currency = httpService.execute(new JsonObjectMapperParser<Currency>(Currency.class));
		return currency;
	}
	
	public List<Currency> getCurrencies(final CachingStrategy cachingStrategy) {
		// Cached in ShoppingCache.DEFAULT with the caller's strategy and the preload resource
		// path.
		final HttpService httpService = 
				newCachedGetService(ShoppingCache.DEFAULT, cachingStrategy, CURRENCIES_CACHE_PRELOAD_RESOURCES_PATH, null, MAPI_SUBSCRIPTIONS, UTILS, CURRENCIES);
			
		return httpService.execute(new JsonArrayMapperParser<Currency>(Currency.class));
	}
	
}
