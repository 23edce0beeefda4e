/*
 * Builds and runs the flights checkout HTTP calls against the fulfillment server returned by
 * getServer. It sends a GET that starts a checkout, and POSTs that complete it or book the flight,
 * with or without a price-difference segment. Each POST method builds a fresh processor list with
 * the checkout response validator first, sets the long read timeout, writes its request as JSON
 * without nulls, and adds testing, forced card error and UPA tracking headers. Execution then goes
 * through executeAndGetNotNullKeeperCheckoutResponse, which turns a validation exception into a
 * non-finalized response. In mock mode, two booking paths take their mock suffix from an app
 * context setting.
 */
package com.ixnerex.flights.api.fulfillment;

import android.support.annotation.NonNull;

import com.ixnerex.checkout.debug.CheckoutMockHeaderItemsHelper;
import com.ixnerex.checkout.v1.analytics.upa.UpaCheckoutHelper;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.commons.java.http.HttpDebugConfiguration;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.java.http.mock.JsonMockHttpService;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.TrackingExtra;
import com.ixnerex.core.analytics.upa.UPACookieHelper;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.flights.api.exception.ErrorValidationCauses;
import com.ixnerex.flights.api.exception.FlightsCheckoutResponseValidationException;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.booking.KeeperCheckoutRequest;
import com.ixnerex.flights.domain.booking.KeeperCheckoutResponse;
import com.ixnerex.flights.domain.booking.KeeperCheckoutStatus;
import com.ixnerex.flights.domain.booking.StartFlightCheckoutResponse;
import com.ixnerex.flights.usecase.KeeperPriceJumpCheckoutRequest;
import com.ixnerex.shopping.api.ShoppingAndroidApiService;

import java.util.ArrayList;
import java.util.List;

public class MobileFlightsFulfillmentApiService extends ShoppingAndroidApiService {

    /**
     * Query parameter name; startFlightCheckout and completeCheckout send it as antares=true, the
     * booking paths do not.
     */
    public static final String ANTARES = "antares";
    private static final String TEST_HEADER = "XDESP-TEST";
    /**
     * Read timeout given to setReadTimeout for completeCheckout and both booking POSTs;
     * startFlightCheckout keeps the service default.
     */
    private static final Integer BOOKING_TIMEOUT = 180000;

    private static final String MAPI_FLIGHTS = "mapi-flights";

    private static final String CHECKOUTS = "checkouts";
    private static final String START_CHECKOUT = "startcheckout";
    private static final String COMPLETE_CHECKOUT = "completecheckout";
    private static final String INBOUND_CHOICE = "inbound_choice";
    private static final String OUTBOUND_CHOICE = "outbound_choice";
    private static final String PRICED_DIFFERENCE = "pricedifference";

    /**
     * Adds XDESP-TEST: true only when the flights app context reports testing mode; otherwise the
     * request is left untouched.
     */
    private void addTestingHeaderIfApply(HttpService httpService) {
        if (FlightsAppModule.get().getFlightsAppContext().isFlightsTestingMode()) {
            httpService.addHeader(TEST_HEADER, Boolean.TRUE.toString());
        }
    }

    /**
     * Starts checkout with a GET to mapi-flights/checkouts/{itineraryId}/startcheckout, with both
     * choice indexes as query parameters and the selected result index and UPA page URL as
     * tracking headers. Unlike the POST methods it uses the plain GET service without the
     * validator processor and catches nothing, so any execute failure reaches the caller.
     */
    public StartFlightCheckoutResponse startFlightCheckout(String itineraryId, Integer inboundChoice, Integer outboundChoice, final Integer flightSelectedIndex) {
        HttpService httpService = newGetService(MAPI_FLIGHTS, CHECKOUTS, itineraryId, START_CHECKOUT);
        addTestingHeaderIfApply(httpService);
        httpService.addQueryParameter(INBOUND_CHOICE, inboundChoice);
        httpService.addQueryParameter(OUTBOUND_CHOICE, outboundChoice);
        httpService.addQueryParameter(ANTARES, "true");
        UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.SELECTED_ITEM_INDEX, flightSelectedIndex);
        UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.URL, UpaContext.get().getUpaUrl());
        UPACookieHelper.addCookieIfApplyTo(httpService);
        UpaCheckoutHelper.addCheckoutUserInfoHeader(httpService);
        return (StartFlightCheckoutResponse) httpService.execute(new JsonObjectMapperParser<StartFlightCheckoutResponse>(StartFlightCheckoutResponse.class));
    }

    /**
     * POSTs to mapi-flights/checkouts/{itineraryID}/completecheckout with the choice indexes and
     * antares flag as query parameters. Beyond what the booking paths send, it also attaches the
     * debug mock headers listed by KeeperFlightCheckoutMockHeader.
     */
    public KeeperCheckoutResponse completeCheckout(String itineraryID, Integer inboundChoice, Integer outboundChoice, KeeperCheckoutRequest keeperCheckoutRequest) {
        List<HttpServiceProcessor> finalProcessorList = getFinalProcessorList();
        BodyEnclosingHttpService post = newPostService(false, finalProcessorList, MAPI_FLIGHTS, CHECKOUTS, itineraryID, COMPLETE_CHECKOUT);
        addTestingHeaderIfApply(post);
        post.addQueryParameter(INBOUND_CHOICE, inboundChoice);
        post.addQueryParameter(OUTBOUND_CHOICE, outboundChoice);
        post.addQueryParameter(ANTARES, "true");
        post.setReadTimeout(BOOKING_TIMEOUT);
        // Serializes the request as the JSON body, skipping null fields.
        post.setBody(JsonMarshaller.marshallIgnoreNulls(keeperCheckoutRequest));
        addTestingHeaderIfApply(post);
        CheckoutMockHeaderItemsHelper.addMockHeaders(post, KeeperFlightCheckoutMockHeader.values());
        // Adds XDESP-FORCE-CC-ERROR: true only while the app context's flight CC error mode is on.
        if (FlightsAppModule.get().getFlightsAppContext().isFlightCCErrorMode()) {
            post.addHeader("XDESP-FORCE-CC-ERROR", "true");
        }
        UPACookieHelper.addHeaderValueTo(post, TrackingExtra.URL, UpaContext.get().getUpaUrl());
        UPACookieHelper.addCookieIfApplyTo(post);
        return executeAndGetNotNullKeeperCheckoutResponse(post);
    }

    /**
     * Books with a POST to mapi-flights/checkouts/{itineraryID}. bookFlightWithPriceJump differs
     * only in the extra pricedifference segment and its request type, and both share the setup in
     * bookFlightWithData.
     */
    public KeeperCheckoutResponse bookFlight(String itineraryID, KeeperCheckoutRequest keeperCheckoutRequest) {
        List<HttpServiceProcessor> finalProcessorList = this.getFinalProcessorList();
        BodyEnclosingHttpService post = newPostService(false, finalProcessorList, MAPI_FLIGHTS, CHECKOUTS, itineraryID);
        return bookFlightWithData(itineraryID, keeperCheckoutRequest, post);
    }

    public KeeperCheckoutResponse bookFlightWithPriceJump(String itineraryID, KeeperPriceJumpCheckoutRequest keeperCheckoutRequest) {
        List<HttpServiceProcessor> finalProcessorList = this.getFinalProcessorList();
        BodyEnclosingHttpService post = newPostService(false, finalProcessorList, MAPI_FLIGHTS, CHECKOUTS, itineraryID, PRICED_DIFFERENCE);
        return bookFlightWithData(itineraryID, keeperCheckoutRequest, post);
    }

    /**
     * Common tail of both booking paths. The request is typed Object so either request class can
     * be marshalled. Unlike completeCheckout, it adds no choice, antares or mock headers.
     */
    @NonNull
    private KeeperCheckoutResponse bookFlightWithData(String itineraryID, Object keeperCheckoutRequest, BodyEnclosingHttpService post) {
        addTestingHeaderIfApply(post);
        post.setReadTimeout(BOOKING_TIMEOUT);
        post.setBody(JsonMarshaller.marshallIgnoreNulls(keeperCheckoutRequest));
        if (FlightsAppModule.get().getFlightsAppContext().isFlightCCErrorMode()) {
            post.addHeader("XDESP-FORCE-CC-ERROR", "true");
        }
        UPACookieHelper.addHeaderValueTo(post, TrackingExtra.URL, UpaContext.get().getUpaUrl());
        UPACookieHelper.addCookieIfApplyTo(post);
        return executeAndGetNotNullKeeperCheckoutResponse(post);
    }

    /**
     * Returns a new list on each call, with FlightsCheckoutResponseValidator first and the
     * inherited processors after it. The list from getHttpServiceProcessors is only read, never
     * changed.
     */
    @NonNull
    private List<HttpServiceProcessor> getFinalProcessorList() {
        List<HttpServiceProcessor> finalProcessorList = new ArrayList<>();
        List<HttpServiceProcessor> processorList = getHttpServiceProcessors();
        finalProcessorList.add(FlightsCheckoutResponseValidator.get());
        finalProcessorList.addAll(processorList);
        return finalProcessorList;
    }

    /**
     * Runs a checkout POST and maps a FlightsCheckoutResponseValidationException to a response
     * instead of throwing; any other failure propagates. The mapped response is non-finalized and
     * carries the causes. Its status comes from the first cause whose code is a document-number
     * error, else VALIDATION_ERROR. Example: causes [other, invalid_local_document_number,
     * invalid_fiscal_document_number] give INVALID_LOCAL_DOCUMENT_NUMBER, because the loop breaks
     * at the first match.
     */
    private KeeperCheckoutResponse executeAndGetNotNullKeeperCheckoutResponse(BodyEnclosingHttpService post) {
        KeeperCheckoutResponse keeperCheckoutResponse = null;
        try {
            keeperCheckoutResponse = post.execute(new JsonObjectMapperParser<>(KeeperCheckoutResponse.class));
        } catch (FlightsCheckoutResponseValidationException validationException) {

            if (validationException != null) {
                // Logeamos la exepcion y retornamos el keeperCheckoutResponse con los errores de validacion
                keeperCheckoutResponse = new KeeperCheckoutResponse();
                keeperCheckoutResponse.setFinalized(false);
                keeperCheckoutResponse.setValidationCauses(validationException.getValidationCauses());
                KeeperCheckoutStatus status = KeeperCheckoutStatus.VALIDATION_ERROR;
                for (ErrorValidationCauses error : validationException.getValidationCauses()) {
                    if ("invalid_fiscal_document_number".equals(error.getErrorCode())) {
                        status = KeeperCheckoutStatus.INVALID_FISCAL_DOCUMENT_NUMBER;
                        break;
                    } else if ("invalid_local_document_number".equals(error.getErrorCode())) {
                        status = KeeperCheckoutStatus.INVALID_LOCAL_DOCUMENT_NUMBER;
                        break;
                    }
                }
                // The status is stored as the enum constant's name string.
                keeperCheckoutResponse.setStatus(status.name());
            }
            // Although the caller gets a usable response, the failure is still reported to the app
            // exception handler, wrapped with priority level 10.
            UnexpectedException exception = new UnexpectedException(validationException);
            exception.setPriorityLevel(10);
            CoreAndroidApplication.get().getExceptionHandler().logHandledException(exception);
        }
        return keeperCheckoutResponse;
    }

    /**
     * Mock service used in mock mode, with the sleep duration taken from HttpDebugConfiguration
     * and a per-path file suffix from getSuffix.
     */
    @Override
    protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... baseUrlParts) {

        return new JsonMockHttpService(baseUrlParts) {

            @Override
            protected Integer getHttpMockSleepDuration(Object... urlSegments) {
                return HttpDebugConfiguration.getHttpMockSleepDuration();
            }

            // Returns null unless baseUrlAndPath equals one of the two listed booking mock paths;
            // then the suffix is the booking mock response set in the flights app context. On the
            // first path only, any setting containing riskQuestions collapses to exactly
            // riskQuestions. So riskQuestions_x yields riskQuestions there, but stays
            // riskQuestions_x on the second path.
            @Override
            protected String getSuffix(String baseUrlAndPath) {
                String suffix = null;
                List<String> mocksBooking = Lists.newArrayList();
                mocksBooking.add("mocks/json/mapi-flights_bookings_7de47a2b-2c87-11e4-b220-fa163e5c1939");
                mocksBooking.add("mocks/json/mapi-flights_bookings_b4f40fd3-386a-11e4-8739-fa163e5c1939");

                // Exact list match, so a path with any extra segment gets no suffix.
                if (mocksBooking.contains(baseUrlAndPath)) {
                    suffix = FlightsAppModule.get().getFlightsAppContext().getFlightBookingMockResponse();
                    if (suffix != null && suffix.contains("riskQuestions") && baseUrlAndPath.contains("7de47a2b-2c87-11e4-b220-fa163e5c1939")) {
                        suffix = "riskQuestions";
                    }
                }
                return suffix;
            }
        };
    }

    /**
     * The server is read from the flights app context on every call rather than stored in this
     * class.
     */
    @Override
    protected Server getServer() {
        return FlightsAppModule.get().getFlightsAppContext().getFlightsMobileFulfillmentApiServer();
    }
}
