/*
 * Builds and sends the two booking calls for destination services: a POST that starts checkout and
 * a PATCH that books an existing booking id. Both resolve their host through getServer, which
 * reads the booking server from TicketsToursAppContext, marshal a domain object to JSON as the
 * body, add UPA tracking headers and cookies, then parse the JSON reply into a typed response.
 * When mocks are used, a custom mock service reroutes the start-checkout path to a fixed
 * force-login file.
 */
package com.ixnerex.ticketstours.api.booking;

import com.ixnerex.checkout.v1.analytics.upa.UpaCheckoutHelper;
import com.ixnerex.commons.java.http.HttpDebugConfiguration;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.java.http.mock.JsonMockHttpService;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.analytics.upa.TrackingExtra;
import com.ixnerex.core.analytics.upa.UPACookieHelper;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.shopping.api.ShoppingAndroidApiService;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.Modality;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingDefinition;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingResponse;
import com.ixnerex.ticketstours.domain.booking.StartDestinationServiceCheckoutData;
import com.ixnerex.ticketstours.domain.booking.StartDestinationServicesCheckoutResponse;

import java.util.List;

public class MobileDestinationServiceBookingApiService extends ShoppingAndroidApiService {
    
    /**
     * URL segment shared by both calls and by the mock path check, so changing it changes the
     * request paths and which mock file is picked.
     */
    private static final String BOOKINGS = "bookings";

    private static final String MAPI_DESTINATION_SERVICES = "mapi-destinationservices";
    
    /**
     * Used as the read timeout only for bookDestinationService; startDestinationServiceCheckout
     * keeps the service's default.
     */
    private static final Integer BOOKING_TIMEOUT = 120000;

    /**
     * Every request built by this class targets the booking server chosen in
     * TicketsToursAppContext, not the general tickets server.
     */
    @Override
    protected Server getServer() {
        return TicketsToursAppModule.get().getTicketsToursAppContext().getTktBookingApiServer();
    }

    /**
     * Posts to mapi-destinationservices/bookings with the checkout data as JSON and returns the
     * parsed StartDestinationServicesCheckoutResponse; modality may be null.
     */
    public StartDestinationServicesCheckoutResponse startDestinationServiceCheckout(StartDestinationServiceCheckoutData startDestinationServiceCheckoutData, Modality modality) {
        BodyEnclosingHttpService httpService = newPostService(MAPI_DESTINATION_SERVICES, BOOKINGS);
        httpService.setBody(JsonMarshaller.marshall(startDestinationServiceCheckoutData));
        UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.URL, UpaContext.get().getUpaUrl());

        // The DAYS header is sent only when both the modality and its duration exist; "" + value
        // turns the duration's value into its string form.
        if (modality != null && modality.getDuration() != null) {
            UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.DAYS, "" + modality.getDuration().getValue());
        }

        UPACookieHelper.addCookieIfApplyTo(httpService);
        return httpService.execute(new JsonObjectMapperParser<StartDestinationServicesCheckoutResponse>(StartDestinationServicesCheckoutResponse.class));
    }

    /**
     * Patches mapi-destinationservices/bookings/{bookingId} with the booking definition as JSON,
     * using the longer read timeout and a checkout user-info header, and parses the reply as
     * DestinationServiceBookingResponse.
     */
    public DestinationServiceBookingResponse bookDestinationService(String bookingId, DestinationServiceBookingDefinition destinationServiceBookingDefinition) {
        BodyEnclosingHttpService httpService = newPatchService(MAPI_DESTINATION_SERVICES, BOOKINGS, bookingId);
        // getForcedRiskResponse returns null in production and when the stored value is blank or
        // "NONE", so the XDESP-RISK-RESULT header is only sent in non-production builds with a
        // real value set.
        String forcedRiskResponse = TicketsToursAppModule.get().getTicketsToursAppContext().getForcedRiskResponse();
		if (forcedRiskResponse != null) {
        	httpService.addHeader("XDESP-RISK-RESULT", forcedRiskResponse);
        }
        httpService.setBody(JsonMarshaller.marshall(destinationServiceBookingDefinition));
        httpService.setReadTimeout(BOOKING_TIMEOUT);
        UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.URL, UpaContext.get().getUpaUrl());

        UPACookieHelper.addCookieIfApplyTo(httpService);
        
        UpaCheckoutHelper.addCheckoutUserInfoHeader(httpService);
        return httpService.execute(new JsonObjectMapperParser<DestinationServiceBookingResponse>(DestinationServiceBookingResponse.class));
    }

    /**
     * Supplies the mock service used in place of real HTTP, with the sleep delay taken from
     * HttpDebugConfiguration.
     */
    @Override
    protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... urlSegments) {
        return new JsonMockHttpService(urlSegments) {
            @Override
            protected Integer getHttpMockSleepDuration(Object... urlSegments) {
                return HttpDebugConfiguration.getHttpMockSleepDuration();
            }

            @Override
            protected String generateMockFilePath(List<Object> urlSegments) {
                String mockFilePath = super.generateMockFilePath(urlSegments);

                // Only the start-checkout call has exactly two segments (mapi-destinationservices,
                // bookings); the booking PATCH adds bookingId for three, so it keeps the default
                // mock path. For the two-segment case the path becomes
                // mocks/json/mapi-destinationservices_bookings_force_login.json.
                if (mockFilePath.contains(BOOKINGS) && urlSegments.size() == 2) {
                    mockFilePath = "mocks/json/" + MAPI_DESTINATION_SERVICES + "_" + BOOKINGS + "_force_login.json";
                }
                return mockFilePath;
            }

            @Override
            protected String getSuffix(String urlSegment) {
                return null;
            }
        };
    }

}
