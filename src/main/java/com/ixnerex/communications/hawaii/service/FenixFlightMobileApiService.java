/*
 * Client for the bookings resource of the flight service on the mobile API server. It marshals a
 * booking request to JSON and posts it to the path formed from the service prefix and the bookings
 * segment.
 */
package com.ixnerex.communications.hawaii.service;

import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.communications.application.CommunicationsAppModule;
import com.ixnerex.communications.hawaii.service.request.BookingRequest;

public class FenixFlightMobileApiService extends AndroidApiService {
    private static final String MAPI_FENIX_FLIGHT = "mapi-fenix-flights";

    @Override
    protected Server getServer() {
        // This is the same mobile API server that the other services in this package use.
        return CommunicationsAppModule.get().getAppContext().getMobileApiServer();
    }

    public void postBooking(BookingRequest bookingRequest){
        BodyEnclosingHttpService httpService = newPostService(MAPI_FENIX_FLIGHT, "bookings");
        // The body is the JSON form of the request, with snake_case keys taken from
        // BookingRequest's annotations.
        httpService.setBody(JsonMarshaller.marshall(bookingRequest));
        httpService.execute();
        httpService.getHttpResponseWrapper().getStatusCode();
    }
}
