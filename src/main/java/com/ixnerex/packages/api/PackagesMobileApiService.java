/*
 * Client for the packages cart API. Each public method builds a GET or POST under mapi-cart with
 * newGetService or newPostService, and adds the testing header when testing mode is on. It then
 * adds its query parameters or JSON body and executes the request, parsing the JSON into the
 * response type. Every call except the deals call also attaches the UPA cookie before executing.
 * The server comes from the packages app context, and the mock switch and mock delay come from the
 * core app context.
 */
package com.ixnerex.packages.api;

import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.UPACookieHelper;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.CartHotelAvailabilityResponse;
import com.ixnerex.packages.domain.CartHotelDetailResponse;
import com.ixnerex.packages.domain.CartHotelRoomsResponse;
import com.ixnerex.packages.domain.PackagesDailyDeal;
import com.ixnerex.packages.domain.flight.CartFlightsResponse;
import com.ixnerex.packages.domain.flight.FlightReplaceInCartData;
import com.ixnerex.packages.domain.flight.FlightReplaceInCartResponse;
import com.ixnerex.packages.domain.hotel.RoomReplaceInCartData;
import com.ixnerex.packages.domain.hotel.RoomReplaceInCartResponse;
import com.ixnerex.packages.util.PackageDateUtils;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.api.ShoppingAndroidApiService;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.mock.AbstractMockHttpService;
import com.jdroid.java.http.mock.JsonMockHttpService;
import com.jdroid.java.http.post.BodyEnclosingHttpService;

import java.util.Date;
import java.util.List;

public class PackagesMobileApiService extends ShoppingAndroidApiService {

    /**
     * Root path segment of every request in this class.
     */
    private static final String MAPI_PACKAGES = "mapi-cart";

    private static final String AVAILABILITIES = "availabilities";
    private static final String HOTELS = "hotels";
	private static final String FLIGHTS = "flights";
    private static final String ROOMS_AVAILABILITIES = "roompacks";

    /**
     * Query parameter names shared by the GET and POST requests below.
     */
    private static final String FROM_LANDING = "from_landing";
    private static final String DISTRIBUTION = "distribution";
    private static final String DEPARTURE_DATE = "departure_date";
    private static final String RETURN_DATE = "return_date";
    private static final String TO = "to";
    private static final String FROM = "from";
	private static final String TRIP_ID = "trip_id";

	private static final String DEALS = "deals";

    /**
     * Sent with the value true on requests made while packages testing mode is on.
     */
    private static final String TEST_HEADER = "XDESP-TEST";

    @Override
    protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... urlParams) {
        // The JSON mock service takes its sleep duration from the core app context instead of a
        // fixed value.
        return new JsonMockHttpService(urlParams) {

            @Override
            protected Integer getHttpMockSleepDuration(Object... urlSegments) {
                return CoreAndroidApplication.get().getAppContext().getHttpMockSleepDuration();
            }
        };
    }

    @Override
    protected Server getServer() {
        // Resolved from the packages app context, so the PackagesMobileApiServer selected there
        // decides the host and processor chain.
        return PackagesAppModule.get().getPackagesAppContext().getPackagesMobileApiServer();
    }

    private void addTestingHeaderIfApply(HttpService httpService) {
        // Without testing mode no header is added at all, rather than one with the value false.
        if (PackagesAppModule.get().getPackagesAppContext().isPackagesTestingMode()) {
            httpService.addHeader(TEST_HEADER, Boolean.TRUE.toString());
        }
    }

    @Override
    protected Boolean isHttpMockEnabled() {
        return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
    }

	/**
	 * GET mapi-cart/availabilities with origin, destination, both dates formatted by
	 * PackageDateUtils, and occupancy as distribution. trip_id is added only when tripId is
	 * non-null. from_landing carries the boolean, and filters are then added through
	 * addQueryParams.
	 */
	public CartHotelAvailabilityResponse getCartHotelAvailability(String origin, String destination, Date startDate, Date endDate, String occupancy, String tripId, List<NameValuePair> filters, boolean fromLanding) {
        HttpService httpService = newGetService(MAPI_PACKAGES, AVAILABILITIES);
        addTestingHeaderIfApply(httpService);
        httpService.addQueryParameter(FROM, origin);
        httpService.addQueryParameter(TO, destination);
        httpService.addQueryParameter(DEPARTURE_DATE, PackageDateUtils.formatPackageItemDate(startDate));
        httpService.addQueryParameter(RETURN_DATE, PackageDateUtils.formatPackageItemDate(endDate));
        httpService.addQueryParameter(DISTRIBUTION, occupancy);
        if (tripId != null) {
        	httpService.addQueryParameter(TRIP_ID, tripId);
        }
        httpService.addQueryParameter(FROM_LANDING, Boolean.valueOf(fromLanding));
        addQueryParams(httpService, filters);
        UPACookieHelper.addCookieIfApplyTo(httpService);
        // execute runs last, after every header, parameter and cookie is in place, and its result
        // is cast to the type the parser was built for.
        CartHotelAvailabilityResponse availabilityResponse = (CartHotelAvailabilityResponse) httpService.execute(new JsonObjectMapperParser(CartHotelAvailabilityResponse.class));
        return availabilityResponse;
    }

    /**
     * GET mapi-cart/availabilities/{key}/hotels/{hotelId}, sending the same search parameters as
     * the availability call plus hproductId as cache_key. It sends no trip_id, from_landing or
     * filters.
     */
    public CartHotelDetailResponse getHotel(String key, String hotelId, String origin, String destination, Date startDate, Date endDate, String occupancy, String hproductId) {
        HttpService httpService = newGetService(MAPI_PACKAGES, AVAILABILITIES, key, HOTELS, hotelId);
        addTestingHeaderIfApply(httpService);
        httpService.addQueryParameter(FROM, origin);
        httpService.addQueryParameter(TO, destination);
        httpService.addQueryParameter(DEPARTURE_DATE, PackageDateUtils.formatPackageItemDate(startDate));
        httpService.addQueryParameter(RETURN_DATE, PackageDateUtils.formatPackageItemDate(endDate));
        httpService.addQueryParameter(DISTRIBUTION, occupancy);
        httpService.addQueryParameter("cache_key", hproductId);
        UPACookieHelper.addCookieIfApplyTo(httpService);
        CartHotelDetailResponse hotelDetailResponse = (CartHotelDetailResponse) httpService.execute(new JsonObjectMapperParser(CartHotelDetailResponse.class));
        return hotelDetailResponse;
    }

	/**
	 * GET mapi-cart/availabilities/{key}/flights. It mirrors the hotel availability query,
	 * including from_landing and filters, except that no trip_id parameter is sent and the key
	 * goes in the path.
	 */
	public CartFlightsResponse getFlights(String key, String origin, String destination, Date startDate, Date endDate, String occupancy, List<NameValuePair> filters, boolean fromLanding) {
		HttpService httpService = newGetService(MAPI_PACKAGES, AVAILABILITIES, key, FLIGHTS);
		addTestingHeaderIfApply(httpService);
		httpService.addQueryParameter(FROM, origin);
		httpService.addQueryParameter(TO, destination);
		httpService.addQueryParameter(DEPARTURE_DATE, PackageDateUtils.formatPackageItemDate(startDate));
		httpService.addQueryParameter(RETURN_DATE, PackageDateUtils.formatPackageItemDate(endDate));
		httpService.addQueryParameter(DISTRIBUTION, occupancy);
		httpService.addQueryParameter(FROM_LANDING, Boolean.valueOf(fromLanding));
		addQueryParams(httpService, filters);
		UPACookieHelper.addCookieIfApplyTo(httpService);
		CartFlightsResponse cartFlightsResponse = (CartFlightsResponse) httpService.execute(new JsonObjectMapperParser(CartFlightsResponse.class));
		return cartFlightsResponse;
	}

	/**
	 * GET mapi-cart/availabilities/{tripId}/roompacks, sending the search parameters but no
	 * filters or from_landing.
	 */
	public CartHotelRoomsResponse getCartHotelRoomsAvailabilities(String tripId, String origin, String destination, Date startDate, Date endDate, String occupancy) {
        HttpService httpService = newGetService(MAPI_PACKAGES, AVAILABILITIES, tripId, ROOMS_AVAILABILITIES);
        addTestingHeaderIfApply(httpService);
        httpService.addQueryParameter(FROM, origin);
        httpService.addQueryParameter(TO, destination);
        httpService.addQueryParameter(DEPARTURE_DATE, PackageDateUtils.formatPackageItemDate(startDate));
        httpService.addQueryParameter(RETURN_DATE, PackageDateUtils.formatPackageItemDate(endDate));
        httpService.addQueryParameter(DISTRIBUTION, occupancy);
        UPACookieHelper.addCookieIfApplyTo(httpService);
        CartHotelRoomsResponse hotelRoomsResponse = (CartHotelRoomsResponse) httpService.execute(new JsonObjectMapperParser(CartHotelRoomsResponse.class));
        return hotelRoomsResponse;
    }

	/**
	 * POSTs the marshalled room data as the JSON body to the trip's cart. The dates arrive as
	 * strings and are sent unchanged, unlike the Date parameters that the GET calls format.
	 */
	public RoomReplaceInCartResponse changeRoomInCart(String tripId, String origin, String destination, String occupancy, String startDate, String endDate, RoomReplaceInCartData roomReplaceInCartData) {
		BodyEnclosingHttpService httpService = getCartChangeProductHttpService(tripId, origin, destination, occupancy, startDate, endDate);
		addTestingHeaderIfApply(httpService);
		httpService.setBody(JsonMarshaller.marshall(roomReplaceInCartData));

		UPACookieHelper.addCookieIfApplyTo(httpService);
		return (RoomReplaceInCartResponse) httpService.execute(new JsonObjectMapperParser(RoomReplaceInCartResponse.class));
	}

	/**
	 * The same POST as changeRoomInCart, with flight data as the body and a flight replacement
	 * response parsed from the reply.
	 */
	public FlightReplaceInCartResponse changeFlightInCart(String tripId, String origin, String destination, String occupancy, String startDate, String endDate, FlightReplaceInCartData flightReplaceInCartData) {
		BodyEnclosingHttpService httpService = getCartChangeProductHttpService(tripId, origin, destination, occupancy, startDate, endDate);
		addTestingHeaderIfApply(httpService);
		httpService.setBody(JsonMarshaller.marshall(flightReplaceInCartData));

		UPACookieHelper.addCookieIfApplyTo(httpService);
		return (FlightReplaceInCartResponse) httpService.execute(new JsonObjectMapperParser(FlightReplaceInCartResponse.class));
	}

	/**
	 * Shared POST to mapi-cart/availabilities/{tripId} with from, to, distribution and the two
	 * date strings as query parameters. Callers set the body after it returns and before
	 * executing.
	 */
	private BodyEnclosingHttpService getCartChangeProductHttpService(String tripId, String origin, String destination, String occupancy, String startDate, String endDate) {
		BodyEnclosingHttpService httpService = newPostService(MAPI_PACKAGES, AVAILABILITIES, tripId);
		addTestingHeaderIfApply(httpService);

		httpService.addQueryParameter(FROM, origin);
		httpService.addQueryParameter(TO, destination);
		httpService.addQueryParameter(DISTRIBUTION, occupancy);
		httpService.addQueryParameter(DEPARTURE_DATE, startDate);
		httpService.addQueryParameter(RETURN_DATE, endDate);
		return httpService;
	}

	/**
	 * GET mapi-cart/deals with only the origin as a parameter. The reply is a JSON array, parsed
	 * into a list of deals.
	 */
	public List<PackagesDailyDeal> getPackagesDailyDeal(String origin) {
		HttpService httpService = newGetService(MAPI_PACKAGES, DEALS);
		addTestingHeaderIfApply(httpService);

		httpService.addQueryParameter(FROM, origin);

		List<PackagesDailyDeal> dailyDeals = (List<PackagesDailyDeal>) httpService.execute(new JsonArrayMapperParser(PackagesDailyDeal.class));
		return dailyDeals;
	}

}
