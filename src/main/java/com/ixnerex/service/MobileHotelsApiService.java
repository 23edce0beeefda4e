/*
 * Wraps the mobile hotels endpoints under the mapi-hotels path: availability searches by city or
 * by coordinates, hotel lookups by id, per-hotel availability for booking, starting a checkout and
 * submitting a booking form. The search and detail calls share addBasicAvailabilityParameters for
 * dates, distribution and the optional currency. A checkout is started with a POST to bookings and
 * completed with a PATCH to bookings/{bookingId}/forms/{formId}. The server, mock settings and
 * booking mock variant come from the application context, and the request processors depend on
 * whether that server is production.
 */
package com.ixnerex.service;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.java.http.mock.JsonMockHttpService;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.hotel.HotelAvailabilityDetailMapi;
import com.ixnerex.domain.hotel.HotelAvailabilitySearchResponse;
import com.ixnerex.domain.hotel.HotelMapi;
import com.ixnerex.domain.hotel.booking.HotelBookingDefinition;
import com.ixnerex.domain.hotel.booking.HotelBookingResponse;
import com.ixnerex.domain.hotel.booking.StartHotelCheckoutData;
import com.ixnerex.domain.hotel.booking.StartHotelCheckoutResponse;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.service.mobile.MobileHotelApiHeadersAppender;
import com.ixnerex.service.mobile.MobileHotelBetaApiHeadersAppender;

import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;

public class MobileHotelsApiService extends AndroidApiService {

    /**
     * MAPI_HOTELS, BOOKINGS, FORMS, AVAILABILITY and HOTELS are used as path segments; the other
     * strings are query parameter names.
     */
    private static final String               MAPI_HOTELS             = "mapi-hotels";
    private static final Object               BOOKINGS                = "bookings";
    private static final Object               FORMS                   = "forms";
    
    private static final String DESTINATION_ID = "destination";
    private static final String DESTINATION_IATA_CODE = "destination_code";
    private static final String AVAILABILITY = "availability";
    private static final String CHECKIN_DATE = "checkin_date";
    private static final String CHECKOUT_DATE = "checkout_date";
    private static final String DISTRIBUTION = "distribution";
    private static final String CURRENCY_CODE = "currency_code";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String RADIUS = "radius";
    private static final String TEST = "test";
    private static final String HOTELS = "hotels";
    private static final String IDS = "ids";
    
    /**
     * Set only on the bookHotel request; the value is 2 * 60 * 1000 = 120000.
     */
    private final static Integer BOOKING_TIMEOUT = 2 * 60 * 1000; // 2 minutes

    /**
     * A non-null cityOid is sent as destination, and cityIataCode is then ignored. cityIataCode is
     * sent as destination_code only when cityOid is null. Caller parameters come after the basic
     * ones, and params must not be null.
     */
    public HotelAvailabilitySearchResponse getAvailabilityByCity(String cityOid, String cityIataCode, String checkin, String checkout, String distribution, String currencyCode, List<NameValuePair> params) {
         HttpService webservice = this.newGetService(MAPI_HOTELS, AVAILABILITY);

        if(cityOid != null){
            webservice.addQueryParameter(DESTINATION_ID, cityOid);
        }else{
            webservice.addQueryParameter(DESTINATION_IATA_CODE, cityIataCode);
        }

        addBasicAvailabilityParameters(webservice, checkin, checkout, distribution, currencyCode);

        for (NameValuePair param : params) { webservice.addQueryParameter(param.getName(), param.getValue()); }
        return webservice.execute(new JsonObjectMapperParser<HotelAvailabilitySearchResponse>(HotelAvailabilitySearchResponse.class));
    }

    /**
     * Adds the basic parameters, then latitude, longitude and radius, then the caller's extras.
     * The coordinates are passed as doubles and the radius as the given string.
     */
    public HotelAvailabilitySearchResponse getAvailabilityByLocation(double lat, double lon, String radius, String checkin, String checkout, String distribution, String currencyCode,  List<NameValuePair> params) {
        HttpService webservice = this.newGetService(MAPI_HOTELS, AVAILABILITY);

        addBasicAvailabilityParameters(webservice, checkin, checkout, distribution, currencyCode);

        webservice.addQueryParameter(LATITUDE, lat);
        webservice.addQueryParameter(LONGITUDE, lon);
        webservice.addQueryParameter(RADIUS, radius);

        for (NameValuePair param : params) { webservice.addQueryParameter(param.getName(), param.getValue()); }

        return webservice.execute(new JsonObjectMapperParser<HotelAvailabilitySearchResponse>(HotelAvailabilitySearchResponse.class));
    }

    /**
     * Sends a single id to the hotels endpoint and returns the first element of the array reply. A
     * null or empty reply throws the HOTEL_NOT_AVAILABLE error instead of returning null.
     */
    public HotelMapi getHotel(String oid) {
        HttpService webservice = this.newGetService(MAPI_HOTELS, HOTELS);
        webservice.addQueryParameter(IDS, oid);
        HotelMapi[] hotels = webservice.execute(new JsonObjectMapperParser<HotelMapi[]>(HotelMapi[].class));

        if (hotels == null || hotels.length == 0) {
            throw AndroidErrorCode.HOTEL_NOT_AVAILABLE.newErrorCodeException();
        }

        return hotels[0];
    }

    /**
     * Sends all keys in one ids parameter, joined with commas in the set's own iteration order,
     * and parses the reply as a list.
     */
    public List<HotelMapi> getHotelsByOID(Set<String> keys) {
        HttpService webservice = this.newGetService(MAPI_HOTELS, HOTELS);
        webservice.addQueryParameter(IDS, StringUtils.joinIgnoreBlanks(keys, ","));
        return webservice.execute(new JsonArrayMapperParser<HotelMapi>(HotelMapi.class));
    }

    /**
     * Check-in, check-out and distribution are always added; currency_code is added only when it
     * is non-null.
     */
    private void addBasicAvailabilityParameters(HttpService webservice, String checkin, String checkout, String distribution, String currencyCode) {
        webservice.addQueryParameter(CHECKIN_DATE, checkin);
        webservice.addQueryParameter(CHECKOUT_DATE, checkout);
        webservice.addQueryParameter(DISTRIBUTION, distribution);

        if (currencyCode != null) {
            webservice.addQueryParameter(CURRENCY_CODE, currencyCode);
        }

    }
    
    /**
     * Gets the hotel availability for the booking.
     */
    public HotelAvailabilityDetailMapi getHotelAvailabilityForBooking(String oid, String checkin, String checkout, String distribution, String currencyCode) {
        // Here the hotel id is a path segment after availability, whereas getHotel sends it as a
        // query parameter.
        HttpService webservice = this.newGetService(MAPI_HOTELS, AVAILABILITY, oid);
        addBasicAvailabilityParameters(webservice, checkin, checkout, distribution, currencyCode);
        return webservice.execute(new JsonObjectMapperParser<HotelAvailabilityDetailMapi>(HotelAvailabilityDetailMapi.class));
    }

    public StartHotelCheckoutResponse startHotelCheckout(StartHotelCheckoutData startHotelCheckoutData) {
        BodyEnclosingHttpService webservice = this.newPostService(MAPI_HOTELS, BOOKINGS);

        // In the context's testing mode, the checkout POST also carries test=true.
        if (AndroidApplication.get().getDespegarApplicationContext().isTestingMode()) {
            webservice.addQueryParameter(TEST, true);
        }

        webservice.setBody(JsonMarshaller.marshall(startHotelCheckoutData));
        StartHotelCheckoutResponse startHotelCheckoutResponse = webservice.execute(new JsonObjectMapperParser<StartHotelCheckoutResponse>(StartHotelCheckoutResponse.class));
        return startHotelCheckoutResponse;
    }

    public HotelBookingResponse bookHotel(String bookingId, String formId, HotelBookingDefinition hotelBookingDefinition) {
        // Uses PATCH rather than POST, with both the booking id and the form id in the path, and
        // applies the longer booking timeout.
        BodyEnclosingHttpService webservice = this.newPatchService(MAPI_HOTELS, BOOKINGS, bookingId, FORMS, formId);
        webservice.setBody(JsonMarshaller.marshall(hotelBookingDefinition));
        webservice.setConnectionTimeout(BOOKING_TIMEOUT);
        return webservice.execute(new JsonObjectMapperParser<HotelBookingResponse>(HotelBookingResponse.class));
    }

    @Override
    protected AbstractMockHttpService getAbstractMockHttpServiceInstance(final Object... segments) {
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
                paths.add("mocks/json/mapi-hotels_bookings_2332e87b-799e-11e4-afe3-fa163e7a50a2_forms_Q1JFRElUX0NBUkR8MQ==");
                paths.add("mocks/json/mapi-hotels_bookings_f145b9a8-86f7-11e4-8c26-fa163e7a50a2_forms_Q1JFRElUX0NBUkR8MQ==");
                // Only the two listed booking form paths take a variant suffix from the context;
                // all other paths return null.
                if(paths.contains(segments)) {
                    suffix = AndroidApplication.get().getDespegarApplicationContext().getHotelBookingMockResponse();
                    // For the first listed booking, a configured variant containing riskQuestions
                    // is reduced to exactly riskQuestions; the second booking keeps its configured
                    // value.
                    if (suffix != null && suffix.contains("riskQuestions") && segments.contains("2332e87b-799e-11e4-afe3-fa163e7a50a2")) {
                        suffix = "riskQuestions";
                    }
                }

                return suffix;
            }

        };
    }

    @Override
    protected Boolean isHttpMockEnabled() {
        return AndroidApplication.get().getDespegarApplicationContext().isHttpMockEnabled();
    }

    @Override
    protected Server getServer() {
        return AndroidApplication.get().getDespegarApplicationContext().getMobileApiServer();
    }

    /**
     * Both lists end with the response validator. A production server gets the standard hotel
     * headers appender first, and any other server gets the beta appender.
     */
    @Override
    protected List<HttpServiceProcessor> getHttpServiceProcessors() {
        return getServer().isProduction() ? Lists.newArrayList(MobileHotelApiHeadersAppender.get(), MapiHttpResponseValidator.get()) : Lists.newArrayList(MobileHotelBetaApiHeadersAppender.get(), MapiHttpResponseValidator.get());
    }
}
