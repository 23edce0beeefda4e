/*
 * Client for the travellers kit endpoints of the cross mobile API: flight status, currencies,
 * countries and airline autocomplete. Each call builds a GET request from path segments and parses
 * a JSON array into a list of domain objects. Currencies and countries go through
 * newCachedGetService with the travel kit's default cache and a strategy chosen by the caller,
 * while flight status and airline lookups use the plain newGetService. getServer returns whatever
 * server the app context currently holds.
 */
package com.ixnerex.travelkit.api.cross;

import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.travelkit.cache.TravelKitCache;
import com.ixnerex.travelkit.domain.Airline;
import com.ixnerex.travelkit.domain.Country;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.travelkit.domain.flighttracker.FlightStatus;

import java.util.Date;
import java.util.List;

public class TravelKitCrossMobileApiService extends AndroidApiService {
    private static final String CURRENCIES = "currencies";

    private static final String MAPI_CROSS = "mapi-cross";
    private static final String TRAVELLERSKIT = "travellerskit";

    private static final String FLIGHT_STATUS = "flightstatus";
    private static final String COUNTRIES = "countries";
    private static final String AUTOCOMPLETE = "autocomplete";
    private static final String AIRLINES = "airlines";

    public List<FlightStatus> getFlightStatus(String carrierCode, String flightNumber, Date departureDate) {
        // The departure day is sent as yyyy-MM-dd, so the time of day is dropped; the segments
        // form mapi-cross/travellerskit/flightstatus/{carrierCode}/{flightNumber}/{date}.
        String date = DateUtils.format(departureDate, "yyyy-MM-dd");

        HttpService httpService = newGetService(MAPI_CROSS, TRAVELLERSKIT, FLIGHT_STATUS, carrierCode, flightNumber, date);
        // JsonArrayMapperParser maps each element of the JSON array to a FlightStatus.
        List<FlightStatus> flightStatus = httpService.execute(new JsonArrayMapperParser<FlightStatus>(FlightStatus.class));

        return flightStatus;
    }

    @Override
    protected Server getServer() {
        // Resolved through the app module's context, so choosing another environment there
        // redirects all of these calls without any change to this class.
        return TravelKitAppModule.get().getTravelKitAppContext().getTravelKitCrossMobileApiServer();
    }

    public List<Currency> getCurrencies(CachingStrategy cachingStrategy) {
        // Responses are kept in TravelKitCache.DEFAULT according to the caller's cachingStrategy.
        HttpService httpService = newCachedGetService(TravelKitCache.DEFAULT, cachingStrategy, null, MAPI_CROSS, TRAVELLERSKIT, CURRENCIES);

        return httpService.execute(new JsonArrayMapperParser<Currency>(Currency.class));
    }

    public List<Country> getCountries(CachingStrategy cachingStrategy) {
        HttpService httpService = newCachedGetService(TravelKitCache.DEFAULT, cachingStrategy, null, MAPI_CROSS, TRAVELLERSKIT, COUNTRIES);

        return httpService.execute(new JsonArrayMapperParser<Country>(Country.class));
    }

    /**
     * Airlines whose name starts with the given text: mapi-cross/autocomplete/airlines/{name}.
     */
    public List<Airline> getAirlines(String name) {
        // Built with newGetService, like flight status, rather than the cached variant used for
        // currencies and countries.
        HttpService httpService = newGetService(MAPI_CROSS, AUTOCOMPLETE, AIRLINES, name);

        return httpService.execute(new JsonArrayMapperParser<Airline>(Airline.class));
    }

}
