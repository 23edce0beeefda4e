/*
 * Builds a BookingRequest from the current UPA tracker id plus the booking's confirmation code and
 * product type. It then hands the request to the module's single Fenix flights service to post.
 */
package com.ixnerex.communications.application;

import com.ixnerex.communications.api.CommunicationsApi;
import com.ixnerex.communications.hawaii.service.request.BookingRequest;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.domain.ProductType;

/**
 * Provides the capability to register a booking in the Communications module
 *
 */
public class CommunicationsApiImpl extends CommunicationsApi {

    @Override
    public void registerBooking(String confirmationCode, ProductType productType) {
        // The tracker id is read from UpaContext at call time, so each booking carries the id
        // current when it is registered.
        BookingRequest bookingRequest = new BookingRequest(UpaContext.get().getUpaTrackerId(), confirmationCode, productType);
        CommunicationsAppModule.get().getFenixFlightsMobileApiService().postBooking(bookingRequest);
    }
}
