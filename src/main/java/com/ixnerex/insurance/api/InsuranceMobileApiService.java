/*
 * Fetches insurance availabilities and destinations from the mobile API server chosen in the
 * insurance app context. Each request is built as a GET under mapi-destinationservices/insurances.
 * The UPA cookie is added when it applies, and the JSON is parsed into domain objects. The
 * destination list is served cache-first from the autocomplete cache for one hour, while
 * availabilities are always fetched.
 */
package com.ixnerex.insurance.api;

import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.analytics.upa.UPACookieHelper;
import com.ixnerex.insurance.application.InsuranceAppModule;
import com.ixnerex.insurance.domain.Destination;
import com.ixnerex.insurance.domain.InsuranceAvailabilityResponse;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.api.ShoppingAndroidApiService;
import com.ixnerex.shopping.cache.ShoppingCache;
import com.ixnerex.shopping.util.ShoppingDateUtils;

import java.util.Date;
import java.util.List;

public class InsuranceMobileApiService extends ShoppingAndroidApiService {

	/**
	 * 60 × 60 × 1000 = 3,600,000 ms, one hour.
	 */
	private static final long EXPIRED_CACHE = 3600000; // 1 hora

	private static final String DESTINATIONS = "destinations";
	private static final String INSURANCE = "insurances";

	private static final String MAPI_DESTINATION_SERVICES = "mapi-destinationservices";

	private static final String AVAILABILITIES = "availabilities";
	private static final String DESTINATION = "destination";
	private static final String REGION_CODE = "regionCode";
	private static final String FROM = "from";
	private static final String TO = "to";
	private static final String DISTRIBUTION = "adultQuantity";

	@Override
	protected Server getServer() {
		// The server is read on every request, so changing the configured server takes effect on
		// the next call.
		return InsuranceAppModule.get().getInsuranceAppContext().getInsuranceMobileApiServer();
	}

	public InsuranceAvailabilityResponse getInsuranceAvailability(String destinationCode, String destinationId, Date from, Date to, int distribution,
			List<NameValuePair> params) {
		HttpService service = newGetService(MAPI_DESTINATION_SERVICES, INSURANCE, AVAILABILITIES);
		// The destination parameter takes the destination id, while regionCode takes the
		// destination code.
		service.addQueryParameter(DESTINATION, destinationId);
		service.addQueryParameter(REGION_CODE, destinationCode);
		service.addQueryParameter(FROM, ShoppingDateUtils.getApiFormat(from));
		service.addQueryParameter(TO, ShoppingDateUtils.getApiFormat(to));

		// The distribution is sent as an adult count, so 2 becomes "adultQuantity=2".
		service.addQueryParameter(DISTRIBUTION, String.valueOf(distribution));
		// Caller parameters are added after the fixed ones.
		addQueryParams(service, params);

		// The cookie is added before execute so the request carries it.
		UPACookieHelper.addCookieIfApplyTo(service);

		InsuranceAvailabilityResponse response = service.execute(new JsonObjectMapperParser<InsuranceAvailabilityResponse>(InsuranceAvailabilityResponse.class));
		return response;
	}

	public List<Destination> getDestinations() {
		// Cache-first with a one-hour expiry means that repeat calls within the hour can be
		// answered without a network request.
		HttpService service = newCachedGetService(ShoppingCache.AUTOCOMPLETE, CachingStrategy.CACHE_FIRST, EXPIRED_CACHE, MAPI_DESTINATION_SERVICES, INSURANCE, DESTINATIONS);

		UPACookieHelper.addCookieIfApplyTo(service);

		List<Destination> response = service.execute(new JsonArrayMapperParser<Destination>(Destination.class));
		return response;
	}


}
