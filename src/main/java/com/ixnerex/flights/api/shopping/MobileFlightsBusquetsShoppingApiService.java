/*
 * Builds GET requests to the flights Busquets mobile API and parses the JSON replies into domain
 * objects: upselling options for an itinerary, and availability for a simple or a multi-step
 * search. Each public method creates a service for a path under the shared base and adds query
 * parameters through the private helpers. It adds the testing header when the app is in flights
 * testing mode, then executes with a JSON parser for the expected type. Both searches also pass
 * caller-supplied params and hand the service to UPACookieHelper. The host comes from getServer,
 * which reads the Busquets server chosen in the app context.
 */
package com.ixnerex.flights.api.shopping;

import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.analytics.upa.UPACookieHelper;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.domain.busquets.FlightAvailabilityBusquets;
import com.ixnerex.flights.domain.upselling.FlightUpsellingResponse;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.api.ShoppingAndroidApiService;

import java.util.List;

/**
 * Api caller for flight shopping.
 * 
 */
public class MobileFlightsBusquetsShoppingApiService extends ShoppingAndroidApiService {

    private static final String FLIGHTS_BUSQUETS_API = "shop/flights-busquets/api/v1/mobile";
    private static final String FROM = "from";
    private static final String TO = "to";
    private static final String ADULTS = "adults";
    private static final String CHILDREN = "children";
    private static final String INFANTS = "infants";
    private static final String VIEW_MODE = "viewMode";
    private static final String DEPARTURE_DATE = "departureDate";
    private static final String RETURN_DATE = "returnDate";
    private static final String SEARCH = "search";
    private static final String UPSELLING = "upselling";
    private static final String SEARCH_TYPE = "searchType";
    private static final String ID = "id";
    private static final String TEST_HEADER = "XDESP-TEST";
    private static final String STEP_FROM = "stepsFrom";
    private static final String STEP_TO = "stepsTo";
    private static final String STEP_DATE = "stepsDates";
    private static final String CURRENCY = "currency";
    private static final String CLUSTER = "CLUSTER";
    private static final String ONE_WAY_SEARCH_TYPE = "ONE_WAY";
    private static final String ROUND_TRIP_SEARCH_TYPE = "ROUND_TRIP";

    /**
     * Query order: viewMode=CLUSTER and currency first, then from, to, an optional searchType and
     * the passenger counts, and id last. viewMode is set here because the upselling helper, unlike
     * the search helpers, does not add it.
     */
    public FlightUpsellingResponse getFligthsUpselling(String from, String to, int adults, int childrens, int infants,
            TripType tripType, String currencyCode, String itineraryId) {
        final HttpService httpService = newGetService(FLIGHTS_BUSQUETS_API, UPSELLING);
        httpService.addQueryParameter(VIEW_MODE, CLUSTER);
        httpService.addQueryParameter(CURRENCY, currencyCode);
        addAvailabilityParameters(httpService, from, to, adults, childrens, infants, tripType);
        httpService.addQueryParameter(ID, itineraryId);
        addTestingHeaderIfApply(httpService);

        return (FlightUpsellingResponse) httpService.execute(new JsonObjectMapperParser(FlightUpsellingResponse.class));
    }

    /**
     * Adds XDESP-TEST=true only while the flights app context is in testing mode; otherwise no
     * such header is sent.
     */
    private void addTestingHeaderIfApply(HttpService httpService) {
        if (FlightsAppModule.get().getFlightsAppContext().isFlightsTestingMode()) {
            httpService.addHeader(TEST_HEADER, Boolean.TRUE.toString());
        }
    }

    // ------------------- Normal operations
    public FlightAvailabilityBusquets getAvailability(String from, String to, String departureDate, String returnDate,
            int adults, int children, int infants, List<NameValuePair> params, String airlineCode) {
        final HttpService httpService = newGetService(FLIGHTS_BUSQUETS_API, SEARCH);
        addTestingHeaderIfApply(httpService);
        addAvailabilityParameters(httpService, from, to, departureDate, returnDate, adults, children, infants);
        // Caller-supplied pairs go in after the standard parameters, through the inherited
        // addQueryParams.
        addQueryParams(httpService, params);
        UPACookieHelper.addCookieIfApplyTo(httpService);
        return (FlightAvailabilityBusquets) httpService.execute(new JsonObjectMapperParser(FlightAvailabilityBusquets.class));
    }

    /**
     * In the upselling variant, searchType is sent only when tripType is non-null, and viewMode is
     * left to the caller.
     */
    private void addAvailabilityParameters(HttpService httpService, String from, String to,
            int adults, int children, int infants, TripType tripType) {// Upselling
        httpService.addQueryParameter(FROM, from);
        httpService.addQueryParameter(TO, to);
        
        if(tripType != null){
            httpService.addQueryParameter(SEARCH_TYPE, getUpsellingSearchType(tripType));
        }
       
        httpService.addQueryParameter(ADULTS, adults);
        httpService.addQueryParameter(CHILDREN, children);
        httpService.addQueryParameter(INFANTS, infants);
    }
    
    /*
     * Para soportar los steps de Multi
     */
    public FlightAvailabilityBusquets getAvailabilityMultiple(String from, String to, String departureDates, int adults, int children, int infants,
            List<NameValuePair> params) {
        final HttpService httpService = newGetService(FLIGHTS_BUSQUETS_API, SEARCH);
        addTestingHeaderIfApply(httpService);
        // The dates string is sent as stepsDates. The null return date is never sent, because
        // addMultiAvailabilityParameters does not read that argument.
        addMultiAvailabilityParameters(httpService, from, to, departureDates, null, adults, children, infants);
        addQueryParams(httpService, params);
        UPACookieHelper.addCookieIfApplyTo(httpService);
        return (FlightAvailabilityBusquets) httpService.execute(new JsonObjectMapperParser(FlightAvailabilityBusquets.class));
    }

    /**
     * In the search variant, the dates are sent exactly as given, and the shared helper then
     * appends the counts and viewMode=CLUSTER.
     */
    private void addAvailabilityParameters(HttpService httpService, String from, String to, String departureDate,
            String returnDate, int adults, int children, int infants) { // Search
        httpService.addQueryParameter(FROM, from);
        httpService.addQueryParameter(TO, to);
        httpService.addQueryParameter(DEPARTURE_DATE, departureDate);
        httpService.addQueryParameter(RETURN_DATE, returnDate);
        innerAddAvailabilityParameters(httpService, adults, children, infants);
    }

    /**
     * In the multi-step variant, the caller's strings are sent unchanged under stepsFrom, stepsTo
     * and stepsDates instead of from, to and departureDate.
     */
    private void addMultiAvailabilityParameters(HttpService httpService, String from, String to, String departureDate, String returnDate,
            int adults, int children, int infants) { // Multi
        httpService.addQueryParameter(STEP_FROM, from);
        httpService.addQueryParameter(STEP_TO, to);
        httpService.addQueryParameter(STEP_DATE, departureDate);
        innerAddAvailabilityParameters(httpService, adults, children, infants);
    }

    /**
     * This helper is shared by both search variants, so every search request carries
     * viewMode=CLUSTER after the three passenger counts.
     */
    private void innerAddAvailabilityParameters(HttpService httpService, int adults, int children, int infants) {
        httpService.addQueryParameter(ADULTS, adults);
        httpService.addQueryParameter(CHILDREN, children);
        httpService.addQueryParameter(INFANTS, infants);
        httpService.addQueryParameter(VIEW_MODE, CLUSTER);
    }

    /**
     * Maps ROUND_TRIP to "ROUND_TRIP" and ONE_WAY to "ONE_WAY". Any other TripType yields null,
     * which the caller then passes as the searchType value.
     */
    private String getUpsellingSearchType(TripType tripType) {

        String searchType = null;

        switch (tripType) {
            case ROUND_TRIP:
                searchType = ROUND_TRIP_SEARCH_TYPE;
                break;
            case ONE_WAY:
                searchType = ONE_WAY_SEARCH_TYPE;
                break;
        
            default:
                break;
        }

        return searchType;
    }

    /**
     * The server is looked up in the flights app context on each call instead of being fixed in
     * this class.
     */
    @Override
    protected Server getServer() {
        return FlightsAppModule.get().getFlightsAppContext().getFlightsBusquetsMobileShoppingApiServer();
    }

}
