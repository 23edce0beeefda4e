/*
 * Reads and writes after-sale flight data for a reservation through the flights mobile API. It can
 * fetch the full reservation detail, list the special requests of a reserved flight, and add a
 * special request. Paths are built under
 * mapi-flights/reservations/{transactionCode}/reserved-flights against the server from getServer.
 * GET replies are parsed into response wrapper types and unwrapped before return. The POST sends
 * the definition as JSON through JsonMarshaller, and its parsed reply is dropped.
 */
package com.ixnerex.account.api.flights;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.reservations.fulldetail.flights.FlightFullDetailReservation;
import com.ixnerex.account.domain.reservations.specialrequests.flights.AddSpecialRequestDefinition;
import com.ixnerex.account.domain.reservations.specialrequests.flights.SpecialRequest;
import com.ixnerex.account.domain.reservations.specialrequests.flights.SpecialRequestResponse;
import com.ixnerex.account.service.response.FlightFullDetailReservationResponse;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;

import java.util.List;

public class FlightsAftersaleMobileApiService extends AndroidApiService {

    private static final String MAPI_FLIGHTS = "mapi-flights";
    private static final String RESERVED_FLIGHTS = "reserved-flights";
    private static final String RESERVATIONS = "reservations";
    private static final String SPECIAL_REQUESTS = "special-requests";
    private static final String SOCIAL_ID = "social_id";

    @Override
    protected Server getServer() {
        // Resolved through AccountAppModule on each call, so the app context's current server
        // decides the base URL and processors.
        return AccountAppModule.get().getAccountAppContext().getFlightsAftersaleMobileApiServer();
    }

    public FlightFullDetailReservation getFlightReservationDetail(String transactionCode, String socialId) {
        HttpService webservice = newGetService(MAPI_FLIGHTS, RESERVATIONS, transactionCode, RESERVED_FLIGHTS);
        // The social id travels as the social_id request header, not in the path.
        webservice.addHeader(SOCIAL_ID, socialId);
        FlightFullDetailReservationResponse response = webservice.execute(new JsonObjectMapperParser(FlightFullDetailReservationResponse.class));
        // A null parsed response yields null rather than an exception, so callers must handle a
        // missing reservation.
        return response != null ? response.getFlightReservation() : null;
    }
    
    public List<SpecialRequest> findSpecialRequests(String transactionCode, String reservedFlightId) {
        // The reserved flight id plus special-requests extends the reservation path, e.g.
        // .../reservations/T1/reserved-flights/F1/special-requests.
        HttpService webservice = newGetService(MAPI_FLIGHTS, RESERVATIONS, transactionCode, RESERVED_FLIGHTS, reservedFlightId, SPECIAL_REQUESTS);        
        List<SpecialRequestResponse> specialRequestsResponse =  webservice.execute(new JsonArrayMapperParser(SpecialRequestResponse.class));      
        List<SpecialRequest> specialRequests = Lists.newArrayList();
        // Each wrapper is unwrapped to its SpecialRequest in the order received, so two responses
        // give a two-element list.
        for (SpecialRequestResponse response : specialRequestsResponse) {
            specialRequests.add(response.getMySpecialRequest());
        }
        return specialRequests;
    }
    
    public void addSpecialRequest(String transactionCode, String reservedFlightId, AddSpecialRequestDefinition data) {
        BodyEnclosingHttpService webservice = newPostService(MAPI_FLIGHTS, RESERVATIONS, transactionCode, RESERVED_FLIGHTS, reservedFlightId, SPECIAL_REQUESTS);
        webservice.setBody(JsonMarshaller.marshall(data));
        // The parsed SpecialRequestResponse is discarded, so callers get nothing back about the
        // created request.
        webservice.execute(new JsonObjectMapperParser(SpecialRequestResponse.class));
    }
}
