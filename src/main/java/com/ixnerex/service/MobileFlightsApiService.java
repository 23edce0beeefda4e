/*
 * Wraps the mobile flights endpoints. Each public method builds a GET or POST request under the
 * mapi-flights path, adds query parameters or a JSON body, and parses the JSON reply into a domain
 * object. Search, itinerary and wishlist lookups share addAvailabilityParameters for the route,
 * dates and passenger counts. getAvailabilityByWishlistId chains two requests: it first resolves a
 * wishlist code to an itinerary, then fetches that itinerary's single or multi-destination detail.
 * The overrides at the end read the server, the mock switch, the mock delay and the booking mock
 * variant from the application context each time they are called.
 */
package com.ixnerex.service;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.java.http.mock.JsonMockHttpService;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightAvailability;
import com.ixnerex.domain.flight.FlightAvailabilityMulti;
import com.ixnerex.domain.flight.FlightAvailabilityMultiResponse;
import com.ixnerex.domain.flight.FlightAvailabilityResponse;
import com.ixnerex.domain.flight.WishlistItineraryInfo;
import com.ixnerex.domain.flight.booking.FlightBookingDefinition;
import com.ixnerex.domain.flight.booking.FlightBookingResponse;
import com.ixnerex.domain.flight.booking.StartFlightCheckoutData;
import com.ixnerex.domain.flight.booking.StartFlightCheckoutResponse;

import java.util.List;

import org.apache.http.NameValuePair;

public class MobileFlightsApiService extends AndroidApiService {

    /**
     * Used only by bookFlight, which sets it as that request's connection timeout; no other
     * request in this class sets a timeout.
     */
    private static final Integer BOOKING_TIMEOUT  = 180000; // 3 minutes
    
    /**
     * ITINERARIES, BOOKINGS, WISHLIST_CODES and MAPI_FLIGHTS are used as URL path segments; the
     * remaining strings are query parameter names.
     */
    private static final String  ITINERARIES      = "itineraries";
    private static final String  BOOKINGS         = "bookings";
    private static final String  FROM             = "from";
    private static final String  TO               = "to";
    private static final String  DEPARTURE_DATE   = "departure_date";
    private static final String  RETURN_DATE      = "return_date";
    private static final String  ADULTS           = "adults";
    private static final String  CHILDREN         = "children";
    private static final String  INFANTS          = "infants";
    private static final String  GROUPED          = "grouped";
    private static final String  OUTBOUND_CHOICE  = "outbound_choice";
    private static final String  INBOUND_CHOICE   = "inbound_choice";
    private static final String  WISHLIST_CODES   = "wishlist-codes";
    private static final String  WISHLIST_CODE    = "wishlist_code";
    private static final String  ITINERARY_ID     = "itinerary_id";
    private static final String  MAPI_FLIGHTS     = "mapi-flights";

    /**
     * Adds the route, dates and passengers first, then each caller-supplied parameter in list
     * order, then grouped=true. params is iterated directly, so it must not be null; an empty list
     * adds nothing.
     */
    public FlightAvailabilityResponse getAvailability(String from, String to, String departureDate, String returnDate, int adults, int childrens, int infants,
                                              List<NameValuePair> params) {
        HttpService webservice = newGetService(MAPI_FLIGHTS, ITINERARIES);
        addAvailabilityParameters(webservice, from, to, departureDate, returnDate, adults, childrens, infants);
        for (NameValuePair param : params) { webservice.addQueryParameter(param.getName(), param.getValue()); }
        webservice.addQueryParameter(GROUPED, true);
        return webservice.execute(new JsonObjectMapperParser<FlightAvailabilityResponse>(FlightAvailabilityResponse.class));
    }

    /**
     * The itinerary id goes in the path after itineraries, and the reply is parsed as a
     * single-destination result.
     */
    public FlightAvailability getAvailability(String itineraryId) {
        HttpService webservice = newGetService(MAPI_FLIGHTS, ITINERARIES, itineraryId);
        return webservice.execute(new JsonObjectMapperParser<FlightAvailability>(FlightAvailability.class));
    }

    /**
     * Uses the same itineraries endpoint as the search above, but never sends return_date and does
     * not add grouped. departureDates is sent as the single departure_date value, and the reply is
     * parsed as the multi-destination type.
     */
    public FlightAvailabilityMultiResponse getAvailabilityMultiple(String from, String to, String departureDates, int adults, int children, int infants, List<NameValuePair> params) {
        HttpService webservice = newGetService(MAPI_FLIGHTS, ITINERARIES);
        addAvailabilityParameters(webservice, from, to, departureDates, null, adults, children, infants);
        for (NameValuePair param : params) { webservice.addQueryParameter(param.getName(), param.getValue()); }
        return webservice.execute(new JsonObjectMapperParser<FlightAvailabilityMultiResponse>(FlightAvailabilityMultiResponse.class));
    }

    /**
     * Same URL as getAvailability(String) but a different response type, so the caller must know
     * which kind of result the id refers to.
     */
    public FlightAvailabilityMulti getAvailabilityMultiple(String itineraryId) {
        HttpService webservice = newGetService(MAPI_FLIGHTS, ITINERARIES, itineraryId);
        return webservice.execute(new JsonObjectMapperParser<FlightAvailabilityMulti>(FlightAvailabilityMulti.class));
    }

    /**
     * from, to, departure_date and adults are always added; return_date only when it is non-null,
     * children and infants only when they are positive. For example, adults 2, childrens 0 and
     * infants 1 send adults=2 and infants=1 and no children parameter.
     */
    private void addAvailabilityParameters(HttpService webservice, String from, String to, String departureDate, String returnDate, int adults, int childrens, int infants) {
        webservice.addQueryParameter(FROM, from);
        webservice.addQueryParameter(TO, to);
        webservice.addQueryParameter(DEPARTURE_DATE, departureDate);
        if (returnDate != null) {
            webservice.addQueryParameter(RETURN_DATE, returnDate);
        }
        webservice.addQueryParameter(ADULTS, adults);
        if (childrens > 0) {
            webservice.addQueryParameter(CHILDREN, childrens);
        }
        if (infants > 0) {
            webservice.addQueryParameter(INFANTS, infants);
        }
    }

    /**
     * POSTs the marshalled checkout data to the bookings collection and returns the parsed reply
     * unchanged.
     */
    public StartFlightCheckoutResponse startFlightCheckout(StartFlightCheckoutData startFlightCheckoutData) {
        BodyEnclosingHttpService webservice = this.newPostService(MAPI_FLIGHTS, BOOKINGS);
        webservice.setBody(JsonMarshaller.marshall(startFlightCheckoutData));
        StartFlightCheckoutResponse startFlightCheckoutResponse = webservice.execute(new JsonObjectMapperParser<StartFlightCheckoutResponse>(StartFlightCheckoutResponse.class));
        return startFlightCheckoutResponse;
    }

    /**
     * POSTs the marshalled definition to bookings/{id} with the longer booking timeout. When the
     * context's flight credit-card error mode is on, the header XDESP-FORCE-CC-ERROR: true is
     * added before the request runs.
     */
    public FlightBookingResponse bookFlight(String id, FlightBookingDefinition data) {
        BodyEnclosingHttpService webservice = this.newPostService(MAPI_FLIGHTS, BOOKINGS, id);
        webservice.setConnectionTimeout(BOOKING_TIMEOUT);
        webservice.setBody(JsonMarshaller.marshall(data));

        if (AndroidApplication.get().getDespegarApplicationContext().isFlightCCErrorMode()) {
            webservice.addHeader("XDESP-FORCE-CC-ERROR", "true");
        }

        return webservice.execute(new JsonObjectMapperParser<FlightBookingResponse>(FlightBookingResponse.class));
    }

    /**
     * Sends wishlist_code together with the usual availability parameters to the wishlist-codes
     * endpoint and parses the itinerary info it returns.
     */
    public WishlistItineraryInfo getWishlistItineraryInfo(String wishlistId, String from, String to, String departureDate, String returnDate, int adults, int childrens, int infants) {
        HttpService webservice = newGetService(MAPI_FLIGHTS, WISHLIST_CODES);
        webservice.addQueryParameter(WISHLIST_CODE, wishlistId);
        addAvailabilityParameters(webservice, from, to, departureDate, returnDate, adults, childrens, infants);
        return webservice.execute(new JsonObjectMapperParser<WishlistItineraryInfo>(WishlistItineraryInfo.class));
    }

    /**
     * Returns null when the itinerary is single-destination and filtering by the wishlist's
     * outbound and inbound choices leaves no itineraries. Otherwise it returns the multi or single
     * result tagged with wishlistId.
     */
    public BaseFlightAvailability getAvailabilityByWishlistId(String wishlistId, String from, String to, String departureDate, String returnDate, int adults, int childrens, int infants) {
        BaseFlightAvailability flightAvailabilityBase = null;
        WishlistItineraryInfo wishlistItineraryInfo = getWishlistItineraryInfo(wishlistId, from, to, departureDate, returnDate, adults, childrens, infants);

        String itineraryId = wishlistItineraryInfo.getItineraryId();
        // The info's multiple-destination flag picks which detail type to fetch; both branches use
        // the same itinerary id.
        if (wishlistItineraryInfo.isMultipleDestination()) {
            FlightAvailabilityMulti flightAvailabilityMulti = getAvailabilityMultiple(itineraryId);
            flightAvailabilityMulti.setWishlistId(wishlistId);
            flightAvailabilityBase = flightAvailabilityMulti;
        } else {
            FlightAvailability flightAvailability = getAvailability(itineraryId);
            // The result is narrowed to the stored choices first, so only the first remaining
            // itinerary receives the wishlist id.
            flightAvailability.filterItineraries(wishlistItineraryInfo.getOutboundChoice(), wishlistItineraryInfo.getInboundChoice());
            if (flightAvailability.hasItineraries()) {
                flightAvailability.getItinerary(0).setWishlistId(wishlistId);
                flightAvailabilityBase = flightAvailability;
            }
        }

        return flightAvailabilityBase;
    }

    /**
     * Goes the other way from getWishlistItineraryInfo: it sends an itinerary id and the chosen
     * options and returns the wishlist code. A null outboundChoice is sent as 1, and a null
     * inboundChoice sends no inbound_choice; for example, (id, null, null) sends itinerary_id and
     * outbound_choice=1 only.
     */
    public String getWishlistId(String itineraryId, Integer outboundChoice, Integer inboundChoice) {
        HttpService webservice = newGetService(MAPI_FLIGHTS, WISHLIST_CODES);
        webservice.addQueryParameter(ITINERARY_ID, itineraryId);
        webservice.addQueryParameter(OUTBOUND_CHOICE, outboundChoice == null? 1 : outboundChoice);
        if (inboundChoice != null) {
            webservice.addQueryParameter(INBOUND_CHOICE, inboundChoice);
        }
        WishlistItineraryInfo wishlistItineraryInfo = webservice.execute(new JsonObjectMapperParser<WishlistItineraryInfo>(WishlistItineraryInfo.class));
        return wishlistItineraryInfo.getWishlistId();
    }

    /**
     * Mock replies come from JSON resources. The delay is read from the application context, and
     * so is a response variant suffix for the two booking paths listed below.
     */
    @Override
    protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... segments) {
        return new JsonMockHttpService(segments) {

            @Override
            protected Integer getHttpMockSleepDuration(Object... segments) {
                return AndroidApplication.get().getDespegarApplicationContext().getHttpMockSleepDuration();
            }

            @Override
            protected String getSuffix(String segments) {
                String suffix = null;

                // Booking mocks whose response variant is chosen in the application context
                List<String> paths = Lists.newArrayList();
                paths.add("mocks/json/mapi-flights_bookings_7de47a2b-2c87-11e4-b220-fa163e5c1939");
                paths.add("mocks/json/mapi-flights_bookings_b4f40fd3-386a-11e4-8739-fa163e5c1939");
                // Only the two listed booking paths get a suffix; any other path returns null.
                if(paths.contains(segments)) {
                    suffix = AndroidApplication.get().getDespegarApplicationContext().getFlightBookingMockResponse();
                    // For the first listed booking, any configured variant containing
                    // riskQuestions is reduced to exactly riskQuestions; the second booking keeps
                    // the configured value as it is.
                    if (suffix != null && suffix.contains("riskQuestions") && segments.contains("7de47a2b-2c87-11e4-b220-fa163e5c1939")) {
                        suffix = "riskQuestions";
                    }
                }

                return suffix;
            }
        };
    }

    /**
     * Read from the context on every call, so changing the context switches mocking on or off
     * without rebuilding the service.
     */
    @Override
    protected Boolean isHttpMockEnabled() {
        return AndroidApplication.get().getDespegarApplicationContext().isHttpMockEnabled();
    }

    @Override
    protected Server getServer() {
        return AndroidApplication.get().getDespegarApplicationContext().getMobileApiServer();
    }

}
