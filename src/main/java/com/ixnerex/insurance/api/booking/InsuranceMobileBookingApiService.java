/*
 * Sends the two insurance checkout calls to the booking server chosen in InsuranceAppContext. A
 * POST with the checkout data starts a checkout. A PATCH on that booking's id then completes it.
 * Both requests carry UPA tracking headers and cookies, and their JSON bodies are parsed into
 * typed responses.
 */
package com.ixnerex.insurance.api.booking;

import com.ixnerex.checkout.v1.analytics.upa.UpaCheckoutHelper;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.analytics.upa.TrackingExtra;
import com.ixnerex.core.analytics.upa.UPACookieHelper;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.insurance.application.InsuranceAppModule;
import com.ixnerex.insurance.domain.booking.InsuranceBookingDefinition;
import com.ixnerex.insurance.domain.booking.InsuranceBookingResponse;
import com.ixnerex.insurance.domain.booking.InsuranceCheckoutData;
import com.ixnerex.insurance.domain.booking.InsuranceStartCheckoutResponse;
import com.ixnerex.shopping.api.ShoppingAndroidApiService;

public class InsuranceMobileBookingApiService extends ShoppingAndroidApiService {

    private static final String BOOKINGS        = "bookings";

    private static final String MAPI_DESTINATION_SERVICES    = "mapi-destinationservices";

    /**
     * The value is in milliseconds, so 120 * 1000 is two minutes. It is applied only to the
     * booking PATCH.
     */
    private static final Integer BOOKING_TIMEOUT = 120 * 1000;

    @Override
    protected Server getServer() {
        // The server is looked up on every request, so a change to the context's server choice
        // takes effect on the next call.
        return InsuranceAppModule.get().getInsuranceAppContext().getInsuranceMobileBookingApiServer();
    }

    public InsuranceStartCheckoutResponse startInsuranceCheckout(InsuranceCheckoutData insuranceCheckoutData) {
        // The service name and collection are passed to newPostService as path segments, and the
        // marshalled checkout data becomes the JSON body.
        BodyEnclosingHttpService httpService = newPostService(MAPI_DESTINATION_SERVICES, BOOKINGS);
        httpService.setBody(JsonMarshaller.marshall(insuranceCheckoutData));
        // The current UPA URL goes into a tracking header, and a UPA cookie is attached only when
        // the helper decides it applies.
        UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.URL, UpaContext.get().getUpaUrl());
        UPACookieHelper.addCookieIfApplyTo(httpService);
        InsuranceStartCheckoutResponse startInsuranceCheckoutResponse = (InsuranceStartCheckoutResponse) httpService.execute(new JsonObjectMapperParser(InsuranceStartCheckoutResponse.class));
        return startInsuranceCheckoutResponse;
    }

    public InsuranceBookingResponse bookingInsurance(String bookingId, InsuranceBookingDefinition insuranceBookingDefinition) {

        // This call passes the booking id as a third path segment, so it targets an existing
        // booking instead of the collection.
        BodyEnclosingHttpService httpService = newPatchService(MAPI_DESTINATION_SERVICES, BOOKINGS, bookingId);

        String forcedRiskResponse = InsuranceAppModule.get().getInsuranceAppContext().getForcedRiskResponse();
        // getForcedRiskResponse returns non-null only outside production and only when the
        // preference is neither "NONE" nor blank, so production requests never carry this header.
        if (forcedRiskResponse != null) {
            httpService.addHeader("XDESP-RISK-RESULT", forcedRiskResponse);
        }
        httpService.setBody(JsonMarshaller.marshall(insuranceBookingDefinition));
        // Completing a booking can take longer than the default read allows, so this call uses the
        // two-minute limit.
        httpService.setReadTimeout(BOOKING_TIMEOUT);
        UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.URL, UpaContext.get().getUpaUrl());
        UPACookieHelper.addCookieIfApplyTo(httpService);
        // Only the booking call adds the checkout user-info header on top of the shared UPA header
        // and cookie.
        UpaCheckoutHelper.addCheckoutUserInfoHeader(httpService);

        return (InsuranceBookingResponse) httpService.execute(new JsonObjectMapperParser(InsuranceBookingResponse.class));
    }
}
