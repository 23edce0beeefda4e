package com.ixnerex.checkout.service;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.cache.CheckoutCache;
import com.ixnerex.checkout.domain.booking.GrossIncomePerception;
import com.ixnerex.checkout.service.response.CardTeaResponse;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;

import java.util.Map;

/**
 * Calls fulfillment/checkout endpoints on the fulfillment server. getCardTeas fetches card rate
 * descriptions, with responses cached for 24 hours on CheckoutCache.DEFAULT, and wraps the parsed
 * nested map in a CardTeaResponse. getIIBBPerception fetches a GrossIncomePerception for a state
 * and fiscal id without caching, so each call reaches the network.
 */
public class FulFillmentApiService extends AndroidApiService {

	private static final String FULFILLMENT				= "fulfillment";
	private static final String CHECKOUT				= "checkout";
	private static final String IIBB_PERCEPTIONS		= "iibb-perceptions";
	private static final String STATE_ID				= "state";
	private static final String CUIT					= "cuit";
	/**
	 * 86,400,000 equals 24 × 3,600,000 milliseconds per hour.
	 */
	private static final Long 	TEA_TIME_TO_LIVE		= 86400000L; //24 HS
	private static final String RATE_DESCRIPTION		= "rate-description";	
	
	@Override
	protected Server getServer() {
		
		return CheckoutAppModule.get().getCheckoutAppContext().getFulFillmentApiServer();
	}

	/**
	 * The JSON is parsed as a raw Map and assigned to a nested generic type, so the inner
	 * Map<String, String> shape is not checked when parsing.
	 */
	@SuppressWarnings("unchecked")
	public CardTeaResponse getCardTeas() {
		
		// Requests GET fulfillment/checkout/rate-description, checking the cache first, with
		// TEA_TIME_TO_LIVE as the cache lifetime.
		HttpService httpService = newCachedGetService(CheckoutCache.DEFAULT,
						CachingStrategy.CACHE_FIRST,
						TEA_TIME_TO_LIVE,
						FULFILLMENT,
						CHECKOUT,
						RATE_DESCRIPTION);

		Map<String, Map<String, String>> response = httpService.execute(new JsonObjectMapperParser<Map>(Map.class));
		return new CardTeaResponse(response);
	}

	public GrossIncomePerception getIIBBPerception(String stateOid, String fiscalId) {
		
		HttpService httpService = newGetService(FULFILLMENT, CHECKOUT, IIBB_PERCEPTIONS);
		// The state oid and fiscal id are sent as the "state" and "cuit" query parameters on
		// fulfillment/checkout/iibb-perceptions.
		httpService.addQueryParameter(STATE_ID, stateOid);
		httpService.addQueryParameter(CUIT, fiscalId);
		
		return httpService.execute(new JsonObjectMapperParser<GrossIncomePerception>(GrossIncomePerception.class));
	}

	
}
