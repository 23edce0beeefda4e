/*
 * Builds a FlightSearch without dates from short flight paths, where segment 1 selects the kind of
 * search. An airline keyword gives a destination with an optional airline, an airport keyword
 * gives airport ends, and otherwise segments 1 and 2 are read as origin and destination. Every
 * search made here has type NORMAL_SEARCH_FROM_URL.
 */
package com.ixnerex.flights.uri;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchType;

import java.util.List;

public final class FlightSearchFactory {
    /**
     * Keyword lists matched against segment 1 after it is lower-cased, so the URI may use any
     * case.
     */
    private static final List<String> PATHS_AIRLINE_SEARCH = Lists.newArrayList("aerolinea", "companhiasaerea");
    private static final List<String> PATHS_AIRPORT_SEARCH = Lists.newArrayList("aeropuerto", "aeroporto");

    /**
     * Callers must pass at least three segments, as segments 1 and 2 are read without a size
     * check. The keyword checks run first, so a path whose segment 1 is an airline or airport word
     * is never read as an origin. If no keyword matches and segment 1 or 2 is blank, the result is
     * null.
     */
    public static FlightSearch createFlightSearch(CurrentConfiguration conf, List<String> uriPathSegments) {
        FlightSearch flightSearch = PATHS_AIRLINE_SEARCH.contains(uriPathSegments.get(1).toLowerCase())
                                ? createAirlineFlightSearch(conf, uriPathSegments)
                                : PATHS_AIRPORT_SEARCH.contains(uriPathSegments.get(1).toLowerCase())
                                        ? createAirporFlightSearch(conf, uriPathSegments)
                                            : StringUtils.isNotBlank(uriPathSegments.get(1).toUpperCase())
                                                && StringUtils.isNotBlank(uriPathSegments.get(2).toUpperCase())
                                                    ? createOriginDestinationFlightSearch(conf, uriPathSegments)
                                                        : null;
        return flightSearch;
    }
    
    private static FlightSearch createAirlineFlightSearch(CurrentConfiguration conf, List<String> uriPathSegments) {
        FlightSearch flightSearch = instanceFlightSearchObject(conf);
        // The origin stays null; segment 2 is the destination and the optional segment 3 the
        // airline code, so aerolinea/AAA/XY gives destination AAA and airline XY.
        flightSearch.setFromId(null);
        flightSearch.setDestinationId(uriPathSegments.get(2).toUpperCase());
        flightSearch.setFirstDestinationCityId(uriPathSegments.get(2).toUpperCase());
        if (uriPathSegments.size() > 3) {
            flightSearch.setAirlineCode(uriPathSegments.get(3).toUpperCase());
        }

        return flightSearch;
    }

    private static FlightSearch createAirporFlightSearch(CurrentConfiguration conf, List<String> uriPathSegments) {
        String fromId;
        String destinationId;
        
        FlightSearch flightSearch = instanceFlightSearchObject(conf);
        flightSearch.setDestinationIsAirport(true);
        // With two non-blank segments after the keyword both ends are airports; otherwise only the
        // destination from segment 2 is set and the origin stays null, so aeropuerto/AAA gives
        // destination AAA only.
        if (uriPathSegments.size() > 3 && StringUtils.isNotBlank(uriPathSegments.get(2).toUpperCase())
                && StringUtils.isNotBlank(uriPathSegments.get(3).toUpperCase())) {
            fromId = uriPathSegments.get(2).toUpperCase();
            destinationId = uriPathSegments.get(3).toUpperCase();
            flightSearch.setFromIsAirport(true);
        } else {
            fromId = null;
            destinationId = uriPathSegments.get(2).toUpperCase();
        }
        
        flightSearch.setFromId(fromId);
        flightSearch.setDestinationId(destinationId);
        flightSearch.setFirstDestinationCityId(destinationId);
        return flightSearch;
    }
    
    private static FlightSearch createOriginDestinationFlightSearch(CurrentConfiguration conf, List<String> uriPathSegments) {
        FlightSearch flightSearch = instanceFlightSearchObject(conf);
        // Segment 1 is the origin here, so vuelos/AAA/BBB gives origin AAA and destination BBB.
        flightSearch.setFromId(uriPathSegments.get(1).toUpperCase());
        flightSearch.setDestinationId(uriPathSegments.get(2).toUpperCase());
        flightSearch.setFirstDestinationCityId(uriPathSegments.get(2).toUpperCase());

        return flightSearch;    }

    /**
     * Crea la busqueda con las fechas de ida y vuelta en null.
     */
    private static FlightSearch instanceFlightSearchObject(CurrentConfiguration conf) {
        FlightSearchType flightSearchType = FlightSearchType.NORMAL_SEARCH_FROM_URL;
        FlightSearch flightSearch = new FlightSearch(conf, flightSearchType);
        flightSearch.setDepartureDate(null);
        flightSearch.setBackDate(null);
        return flightSearch;
    }
}
