package com.ixnerex.checkout.service;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.cache.CheckoutCache;
import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.v1.domain.BankDrawingCardSpecification;
import com.ixnerex.checkout.v1.domain.Commune;
import com.ixnerex.checkout.v1.domain.EconomicActivities;
import com.ixnerex.checkout.v1.domain.bookingreview.BookingReview;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.CityMapi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wraps calls to the mapi-cross endpoints on the server that CheckoutAppModule provides. Each
 * method builds a request path from segment constants, adds headers or query parameters, and
 * parses the JSON response into domain objects. The city, economic activity and commune searches
 * sanitize their input first. If the sanitized text is null or shorter than three characters, they
 * return an empty list without making a request. Bank specifications and countries go through the
 * cached GET services on CheckoutCache.DEFAULT. The other calls go to the network directly.
 */
public class CheckoutMobileCrossApiService extends AndroidApiService {

	/**
	 * Used only by getCountries, where it is passed to newCachedGetService ahead of the path
	 * segments.
	 */
	private static final String						COUNTRIES_CACHE_PRELOAD_RESOURCES_PATH		= "cache/checkout/countries.cache";

	private static final String						MAPI_CROSS									= "mapi-cross";
	private static final String						BANKS										= "banks";
	private static final String						X_VERSION									= "X-Version";
	private static final String						REVIEWS										= "reviews";
	private static final String						TYPE										= "type";
	private static final String						BOOKING_REVIEW_TYPE							= "experience";
	private static final String						AUTOCOMPLETE								= "autocomplete";
	private static final String						ADMINISTRATIVE_DIVISIONS					= "administrative-divisions";
	private static final String						BY_COUNTRY_ID								= "by-country-id";
	private static final String						TAXES										= "taxes";
	private static final String						ECONOMICS_ACTIVITIES						= "economic-activities";
	private static final String						FISCAL_CODES								= "fiscal-codes";
	private static final String						COUNTRIES									= "countries";
	private static final String						TRAVELLERSKIT								= "travellerskit";

	/**
	 * 28,800,000 equals 8 × 3,600,000 milliseconds per hour.
	 */
	private static final Long						BANK_DRAWING_CARD_SPECIFICATIONS_CACHE_TIME_TO_LIVE	= 28800000L;	// 8 hours

	/**
	 * Sent as the city_result query parameter on each city autocomplete request.
	 */
	private static final int						CITIES_AUTOCOMPLETE_LIMIT						= 20;

	@Override
	protected Server getServer() {
		return CheckoutAppModule.get().getCheckoutAppContext().getCheckoutMobileCrossApiServer();
	}

	public List<BankDrawingCardSpecification> getBankDrawingCardSpecifications() {

		// Requests GET mapi-cross/banks, checking the cache first, and keeps the response for the
		// time-to-live above.
		HttpService httpService = newCachedGetService(
				CheckoutCache.DEFAULT,
				CachingStrategy.CACHE_FIRST_WITH_CACHE_FORCED_ON_FAIL,
				BANK_DRAWING_CARD_SPECIFICATIONS_CACHE_TIME_TO_LIVE,
				MAPI_CROSS, BANKS);
		return httpService.execute(new JsonArrayMapperParser<BankDrawingCardSpecification>(BankDrawingCardSpecification.class));
	}

	public void addBookingReview(BookingReview bookingReview) {

		BodyEnclosingHttpService httpService = newPostService(MAPI_CROSS, REVIEWS);
		// The X-Version header value depends on the server: production gets the full version
		// string and every other server gets "v3".
		if(getServer().isProduction()){
			httpService.addHeader(X_VERSION, "mapi-cross-v3_1.0.0");
		} else {
			httpService.addHeader(X_VERSION, "v3");	
		}
		httpService.addQueryParameter(TYPE, BOOKING_REVIEW_TYPE);
		// The review is sent as a JSON body. execute is called without a parser, so any response
		// body is ignored.
		httpService.setBody(JsonMarshaller.marshall(bookingReview));
		httpService.execute();
	}

	public List<CityMapi> getCities(String countryCode, String stateId, String searchString) {

		String sanitizedSearchString = Sanitizer.plainStringWithoutExtraSpaces(searchString);
		List<CityMapi> response;

		// The length is checked after sanitizing. For example, "ab" or input that sanitizes to
		// null returns an empty mutable list and sends no request.
		if (sanitizedSearchString == null || sanitizedSearchString.length() < 3) {
			response =  new ArrayList<CityMapi>(); 
		} else {
			// Builds the path mapi-cross/autocomplete/<COUNTRY>/<search>. The country code is
			// upper-cased, for example "ar" becomes "AR". A null countryCode throws a
			// NullPointerException here.
			HttpService httpService = newGetService(MAPI_CROSS, AUTOCOMPLETE, countryCode.toUpperCase(), sanitizedSearchString);

			// The state filter is added only when stateId is not blank. Otherwise the search
			// covers the whole country.
			if (StringUtils.isNotBlank(stateId)) {
				httpService.addQueryParameter("administrative_division_id", stateId);
			}

			httpService.addQueryParameter("city_result", CITIES_AUTOCOMPLETE_LIMIT);

			CityMapi[] result = httpService.execute(new JsonObjectMapperParser<CityMapi[]>(CityMapi[].class));

			// Arrays.asList returns a fixed-size list, so callers can add to the empty result from
			// the short-search branch but not to this one.
			response = Arrays.asList(result); 
		}

		return response;
	}

	public List<State> getStates(String countryCode) {
		// Unlike the autocomplete methods, this one does no input check. Its path is
		// mapi-cross/administrative-divisions/by-country-id/<countryCode>.
		HttpService httpService = newGetService(MAPI_CROSS, ADMINISTRATIVE_DIVISIONS, BY_COUNTRY_ID, countryCode);
		List<State> states = httpService.execute(new JsonArrayMapperParser<State>(State.class));
		return states;
	}

	public List<EconomicActivities> getEconomicActivities(String search) {
		List<EconomicActivities> result = new ArrayList<EconomicActivities>();
		String sanitizedSearchString = Sanitizer.plainStringWithoutExtraSpaces(search);
		// Uses the same three-character minimum as getCities. Shorter input returns the empty
		// ArrayList made above.
		if (sanitizedSearchString != null && sanitizedSearchString.length() >= 3) {
			HttpService httpService = newGetService(MAPI_CROSS, TAXES, AUTOCOMPLETE, ECONOMICS_ACTIVITIES);
			// The site and language are fixed to "CL" and "es" whatever the caller passes.
			httpService.addQueryParameter("site", "CL");
			httpService.addQueryParameter("language", "es");
			httpService.addQueryParameter("search", sanitizedSearchString);
			result = Arrays.asList(httpService.execute(new JsonObjectMapperParser<EconomicActivities[]>(EconomicActivities[].class)));
		}
		return result;
	}

	public List<Commune> getCommunes(String search) {
		List<Commune> result = new ArrayList<Commune>();
		String sanitizedSearchString = Sanitizer.plainStringWithoutExtraSpaces(search);
		if (sanitizedSearchString != null && sanitizedSearchString.length() >= 3) {
			HttpService httpService = newGetService(MAPI_CROSS, TAXES, AUTOCOMPLETE, FISCAL_CODES);
			httpService.addQueryParameter("site", "CL");
			httpService.addQueryParameter("language", "es");
			httpService.addQueryParameter("search", sanitizedSearchString);
			// Like getEconomicActivities, but against the fiscal-codes path. The result is a
			// fixed-size list when a request is made.
			result = Arrays.asList(httpService.execute(new JsonObjectMapperParser<Commune[]>(Commune[].class)));
		}
		return result;
	}

	public List<Country> getCountries(CachingStrategy cachingStrategy) {
		// The caller picks the caching strategy. CheckoutCountryRepositoryFiller uses CACHE_FIRST.
		// The path is mapi-cross/travellerskit/countries.
		HttpService httpService = newCachedGetService(CheckoutCache.DEFAULT, cachingStrategy, COUNTRIES_CACHE_PRELOAD_RESOURCES_PATH, null, MAPI_CROSS, TRAVELLERSKIT, COUNTRIES);
		return httpService.execute(new JsonArrayMapperParser<Country>(Country.class));
	}
}
