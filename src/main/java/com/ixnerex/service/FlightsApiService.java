/*
 * Client for the flights API. It builds GET requests from URL segments and query parameters, runs
 * them through the base service, and parses the JSON reply into response objects. The target
 * server, the mock switch and the mock delay are read from the application context on every call,
 * so changing them at runtime affects the next request. When mocking is on, replies come from JSON
 * files whose path is derived from the URL segments.
 */
package com.ixnerex.service;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.java.http.mock.JsonMockHttpService;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.flight.deals.FlightDailyDealsGroup;
import com.ixnerex.service.response.FlightDailyDealsGroupResponse;

import java.util.List;

/**
 * Class for integrating with the flights API.
 */
public class FlightsApiService extends AndroidApiService {

    /** Words for constants */
    private static final String AVAILABILITY = "availability";
    private static final String FLIGHTS = "flights";
    private static final String ROUND_TRIP = "roundTrip";
	private static final String TOP_SEARCHED = "topSearched";

    /**
     * Returns a daily deal container for a specific currency
     * 
     * @return the FlightDailyDealsGroup
     */
    public FlightDailyDealsGroup getFlightDailyDeals(String from, Currency currency) {
        // The origin code sits between the roundTrip and topSearched segments, so it becomes part
        // of the request path rather than a query parameter.
        HttpService webservice = newGetService(AVAILABILITY, FLIGHTS, ROUND_TRIP, from, TOP_SEARCHED);
        webservice.addQueryParameter("includebestprices", true);
        webservice.addQueryParameter("includecity", true);
        // Asks for two deals, cheapest total fare first.
        webservice.addQueryParameter("limit", 2);
        webservice.addQueryParameter("sort", "totalfare");
        // With a null currency no currency parameter is sent.
        if (currency != null) {
            webservice.addQueryParameter("currency", currency.getId());
        }
        FlightDailyDealsGroupResponse response = webservice.execute(new JsonObjectMapperParser<FlightDailyDealsGroupResponse>(
                FlightDailyDealsGroupResponse.class));
        // Only the top-searched group is returned, and the rest of the parsed response is dropped.
        return response.getTopsearched();
    }

    @Override
    protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... urlSegments) {
        return new JsonMockHttpService(urlSegments) {
            protected Integer getHttpMockSleepDuration(Object... urlSegments) {
                // The mock delay is read anew for each mocked request.
                return AndroidApplication.get().getDespegarApplicationContext().getHttpMockSleepDuration();
            }

            // All flight tracker requests share a single mock file
            @Override
            protected String generateMockFilePath(List<Object> urlSegments) {
                String path = super.generateMockFilePath(urlSegments);
                // Any generated path containing the tracker marker is replaced by one fixed file,
                // so the flight and date in the URL have no effect on the mocked data.
                if (path.contains("flights_tracker_")) {
                    path = "mocks/json/flights_tracker_AR_1377_2013-01-21.json";
                }
                return path;
            }
        };
    }

    @Override
    protected Boolean isHttpMockEnabled() {
        return AndroidApplication.get().getDespegarApplicationContext().isHttpMockEnabled();
    }

    @Override
    protected Server getServer() {
        // Reading the server on every call lets an environment switch take effect without
        // rebuilding the service.
        return AndroidApplication.get().getDespegarApplicationContext().getFlightsApiServer();
    }
 

}
