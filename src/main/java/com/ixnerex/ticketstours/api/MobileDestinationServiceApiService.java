/*
 * Builds and runs the GET requests for destination-service data under the mapi-destinationservices
 * path: POI and general availability, POI and activity detail, the sort A/B test and reviews.
 * Every public method follows the same order: create the service from path segments, add the
 * optional destination, location or tracking inputs, append the caller's name-value pairs, attach
 * the UPA cookie, then execute and cast the JSON-parsed body to the expected type. The server is
 * looked up from the tickets-tours app context. The mock variant reads JSON files and waits a
 * configured sleep.
 */
package com.ixnerex.ticketstours.api;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.java.http.HttpDebugConfiguration;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.java.http.mock.JsonMockHttpService;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.analytics.upa.TrackingExtra;
import com.ixnerex.core.analytics.upa.UPACookieHelper;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.api.ShoppingAndroidApiService;
import com.ixnerex.shopping.cache.ShoppingCache;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.ABTestingResponse;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceAvailabilityResponse;
import com.ixnerex.ticketstours.domain.DestinationServicePoi;
import com.ixnerex.ticketstours.domain.DestinationServicePoiAvailabilityResponse;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.ReviewResponse;
import com.ixnerex.ticketstours.uri.DestinationServiceAvailabilityOrDetailUriHandler;

import java.util.List;

public class MobileDestinationServiceApiService extends ShoppingAndroidApiService {

    /**
     * Sent as a query parameter name by the reviews call; it differs in case from TRACKING_ID,
     * which is used as a path segment of the detail URL.
     */
    private static final String      TRACKING_ID_REVIEW  = "trackingId";

    private static final String      TRACKING_ID         = "trackingid";

    private static final String      REVIEWS             = "reviews";

    private static final String      SORT                = "sort";

    private static final String      AVAILABILITIES      = "availabilities";

    private static final String      BOOKINGS            = "bookings";

    private static final String      HAS_LOCATION        = "hasLocation";

    private static final String      MAPI_DESTINATION_SERVICES = "mapi-destinationservices";

    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    private static final String      AB_TESTING          = "ab-testing";

    private static final String      DESTINATION         = "destination";

    private static final String      ACTIVITIES          = "activities";

	private static final String      POIS          		 = "pois";

    private static final String      DESTINATION_ACTIVITIES          = "activitiesDestination";

    /**
     * 1000 * 60 * 60 evaluates to 3,600,000, which equals one hour when counted in milliseconds;
     * it is used only by the cached POI availability request.
     */
    private static final Long EXPIRED_CACHE = new Long(1000 * 60 * 60);

    /**
     * Unlike the other calls, this one is built with newCachedGetService using CACHE_FIRST and
     * EXPIRED_CACHE, on the path mapi-destinationservices/availabilities/pois.
     */
    public DestinationServicePoiAvailabilityResponse getDestinationServicePoiAvailability(String destinationId, GeoLocation geoLocationMobile, List<NameValuePair> nameValuePairList) {
    	HttpService httpService = newCachedGetService(ShoppingCache.DEFAULT, CachingStrategy.CACHE_FIRST, EXPIRED_CACHE, MAPI_DESTINATION_SERVICES, AVAILABILITIES, POIS);

    	// A null destination or null location just leaves those parameters out, so the request can
    	// go out with neither of them.
    	if (destinationId != null) {
    		httpService.addQueryParameter(DESTINATION, destinationId);
    	}

    	if (geoLocationMobile != null) {
    		// Latitude and longitude are always added as a pair, taken from the same GeoLocation.
    		httpService.addQueryParameter(LATITUDE, geoLocationMobile.getLatitude());
    		httpService.addQueryParameter(LONGITUDE, geoLocationMobile.getLongitude());
    	}
    	// Caller-supplied pairs are appended after the fixed parameters.
    	addQueryParams(httpService, nameValuePairList);
    	// The cookie has to be attached before execute so that it travels with the request.
    	UPACookieHelper.addCookieIfApplyTo(httpService);
    	return (DestinationServicePoiAvailabilityResponse) httpService.execute(new JsonObjectMapperParser<>(DestinationServicePoiAvailabilityResponse.class));
    }

    /**
     * Overload without hasLocation; apart from that flag it sends the same path and parameters as
     * the four-argument version.
     */
    public DestinationServiceAvailabilityResponse getDestinationServiceAvailability(String destinationId, GeoLocation geoLocationMobile, List<NameValuePair> params) {
        HttpService httpService = newGetService(MAPI_DESTINATION_SERVICES, AVAILABILITIES);

        if (destinationId != null) {
            httpService.addQueryParameter(DESTINATION, destinationId);
        }

        if (geoLocationMobile != null) {
            httpService.addQueryParameter(LATITUDE, geoLocationMobile.getLatitude());
            httpService.addQueryParameter(LONGITUDE, geoLocationMobile.getLongitude());
        }
        
        addQueryParams(httpService, params);

        UPACookieHelper.addCookieIfApplyTo(httpService);

        return (DestinationServiceAvailabilityResponse) httpService.execute(new JsonObjectMapperParser<>(DestinationServiceAvailabilityResponse.class));
    }

	/**
	 * Expects a search with a selected POI id and a city. The id becomes the last path segment, as
	 * in .../availabilities/pois/{id}, and the city code is sent as activitiesDestination.
	 */
	public DestinationServicePoi  getDestinationServicePoiDetail(DestinationServiceSearch destinationServiceSearch) {
		HttpService httpService = newGetService(MAPI_DESTINATION_SERVICES, AVAILABILITIES, POIS, destinationServiceSearch.getSelectedDestinationServicePoiId());

		UPACookieHelper.addCookieIfApplyTo(httpService);

		httpService.addQueryParameter(DESTINATION_ACTIVITIES, destinationServiceSearch.getCity().getCode());

		return (DestinationServicePoi) httpService.execute(new JsonObjectMapperParser<>(DestinationServicePoi.class));
	}

	/**
	 * Same as the three-argument overload, except that hasLocation is added on every call, false
	 * included.
	 */
	public DestinationServiceAvailabilityResponse getDestinationServiceAvailability(String destinationId, GeoLocation geoLocationMobile, List<NameValuePair> params, boolean hasLocation) {
        HttpService httpService = newGetService(MAPI_DESTINATION_SERVICES, AVAILABILITIES);

        if (destinationId != null) {
            httpService.addQueryParameter(DESTINATION, destinationId);
        }

        if (geoLocationMobile != null) {
            httpService.addQueryParameter(LATITUDE, geoLocationMobile.getLatitude());
            httpService.addQueryParameter(LONGITUDE, geoLocationMobile.getLongitude());
        }

        httpService.addQueryParameter(HAS_LOCATION, hasLocation);

       	addQueryParams(httpService, params);
        UPACookieHelper.addCookieIfApplyTo(httpService);
        return (DestinationServiceAvailabilityResponse) httpService.execute(new JsonObjectMapperParser<>(DestinationServiceAvailabilityResponse.class));
    }

    /**
     * Reads mapi-destinationservices/ab-testing/sort. Location is the only optional input, and no
     * caller parameters are accepted.
     */
    public ABTestingResponse getDestinationServiceABTesting(GeoLocation geoLocationMobile) {
    	HttpService httpService = newGetService(MAPI_DESTINATION_SERVICES, AB_TESTING, SORT);

        if (geoLocationMobile != null) {
            httpService.addQueryParameter(LATITUDE, geoLocationMobile.getLatitude());
            httpService.addQueryParameter(LONGITUDE, geoLocationMobile.getLongitude());
        }

        UPACookieHelper.addCookieIfApplyTo(httpService);

        return (ABTestingResponse) httpService.execute(new JsonObjectMapperParser<>(ABTestingResponse.class));
    }

    /**
     * The search's tracking id ends the path, as in
     * .../availabilities/activities/trackingid/{trackingId}.
     */
    public DestinationService getDestinationServiceDetail(DestinationServiceSearch destinationServiceSearch, Integer positionInResultsList) {
        HttpService httpService = newGetService(MAPI_DESTINATION_SERVICES, AVAILABILITIES, ACTIVITIES, TRACKING_ID, destinationServiceSearch.getTrackingId());

	    // The selected-index header is sent only for a non-null position that differs from
	    // DestinationServiceAvailabilityOrDetailUriHandler.POSITION_LIST_URI; a position equal to
	    // that value sends no header.
	    if(positionInResultsList != null && positionInResultsList.intValue() != DestinationServiceAvailabilityOrDetailUriHandler.POSITION_LIST_URI) {
		    httpService.addHeader(TrackingExtra.SELECTED_ITEM_INDEX.toString(), positionInResultsList.toString());
	    }

        // Location here comes from the search itself rather than from a separate argument.
        if(destinationServiceSearch.getGeoLocation() != null) {
            httpService.addQueryParameter(LATITUDE, destinationServiceSearch.getGeoLocation().getLatitude());
            httpService.addQueryParameter(LONGITUDE, destinationServiceSearch.getGeoLocation().getLongitude());
        }

        UPACookieHelper.addCookieIfApplyTo(httpService);

        return (DestinationService) httpService.execute(new JsonObjectMapperParser<>(DestinationService.class));
    }

    /**
     * Uses the fixed reviews path; the tracking id travels as the trackingId query parameter,
     * followed by the caller's pairs.
     */
    public ReviewResponse getDestinationServiceReview(String trackingId, List<NameValuePair> params) {
        HttpService httpService = newGetService(MAPI_DESTINATION_SERVICES, AVAILABILITIES, ACTIVITIES, REVIEWS);
        httpService.addQueryParameter(TRACKING_ID_REVIEW, trackingId);

        addQueryParams(httpService, params);

        UPACookieHelper.addCookieIfApplyTo(httpService);
        return (ReviewResponse) httpService.execute(new JsonObjectMapperParser<>(ReviewResponse.class));
    }

    /**
     * The server is resolved from the app context when this is called rather than stored in a
     * field.
     */
    @Override
    protected Server getServer() {
        return TicketsToursAppModule.get().getTicketsToursAppContext().getTktApiServer();
    }

    @Override
    protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... urlSegments) {
        // The anonymous mock overrides three hooks: the sleep time, the mock file path and the URL
        // suffix.
        return new JsonMockHttpService(urlSegments){
            @Override
            protected Integer getHttpMockSleepDuration(Object... urlSegments) {
                // The same sleep duration from HttpDebugConfiguration applies whatever the URL
                // segments are.
                return HttpDebugConfiguration.getHttpMockSleepDuration();
            }
            @Override
            protected String generateMockFilePath(List<Object> urlSegments) {
                String mockFileName = super.generateMockFilePath(urlSegments);
                // For example, the two segments [mapi-destinationservices, bookings] produce a
                // path containing "bookings" with size 2, so the force-login mock file is used.
                // Longer bookings paths keep the default file.
                if (mockFileName.contains("bookings") && urlSegments.size() == 2) {
                    mockFileName = "mocks/json/mapi-destinationservices_bookings_force_login.json";
                }
                return mockFileName;
            }

            @Override
            protected String getSuffix(String url) {
                // Returns null as the suffix for every URL.
                return null;
            }
        };
    }
}
