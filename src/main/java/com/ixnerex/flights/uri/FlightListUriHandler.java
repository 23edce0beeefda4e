/*
 * Turns incoming flight deep-link URIs into a search: matches decides whether a URI is handled,
 * parseParameters builds a FlightSearch or FlightSearchMulti from its path segments, and
 * createMainIntent opens the flight list with that search or falls back to the Sbox flight search.
 * Paths with more than seven segments are read by position as trip type, route, dates and
 * passenger counts. Shorter paths with at least three segments are handed to FlightSearchFactory.
 * URIs whose path starts with one of the listed country, continent or airline prefixes are sent to
 * the web instead.
 */
package com.ixnerex.flights.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.uri.AbstractUriHandler;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.FlightSearchMulti;
import com.ixnerex.flights.domain.FlightSearchType;
import com.ixnerex.flights.domain.Minor;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.ui.FlightListActivity;
import com.ixnerex.sbox.api.SboxApi;

import java.util.ArrayList;
import java.util.List;

public class FlightListUriHandler extends AbstractUriHandler {

    public static final String PATH_SEARCH_FLIGHTS      = "vuelos";
    public static final String PATH_RESULTS_FLIGHTS     = "shop/flights/results";

    public static final String PARAM_FLIGHT_ROUND_TRIP  = "roundtrip";
    public static final String PARAM_FLIGHT_ONE_WAY     = "oneway";
    public static final String PARAM_MULTIPLE_DESTINATIONS     = "multipledestinations";
    
    /**
     * Compared by shouldRedirectToWeb against the URI path; a match sends the URI to the web
     * rather than into the app.
     */
    private static final String REDIRECT_TO_WEB_PATH_PREFIXES[] = new String[] {     
        "/vuelos/pais",
        "/vuelos/continente", 
        "/vuelos/aerolinea" ,
        "/passagens-aereas/companhiasaerea",
        "/passagens-aereas/pais",
        "/passagens-aereas/continente"
     };

    @Override
    public Boolean matches(Uri uri) {
        // Paths with three or four segments are always accepted, and longer ones only if segment 3
        // equals one of the three trip-type values, compared case-sensitively here, while
        // createFlightSearch ignores case. Two or fewer segments never match.
        if (uri.getPathSegments().size() > 2) {
            if (uri.getPathSegments().size() <= 4){
                return true;
            }
            String flightType = uri.getPathSegments().get(3);
            if (flightType.equals(PARAM_FLIGHT_ROUND_TRIP) || flightType.equals(PARAM_FLIGHT_ONE_WAY) ||
                    flightType.equals(PARAM_MULTIPLE_DESTINATIONS)){
                return true;
            }
        }
        return false;
    }

    public FlightSearchBase parseParameters(Uri uri) {
        CurrentConfiguration conf = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
        List<String> uriPathSegments = uri.getPathSegments();
        FlightSearchBase flightSearch = null;
        // More than seven segments means the positional results layout: 0 to 2 are the fixed
        // prefix, 3 the trip type, and the route starts at 4. A round trip uses origin 4,
        // destination 5, departure 6, return 7 and passengers 8 to 10, eleven segments in all; a
        // one-way trip puts its passengers at 7 to 9.
        if (uriPathSegments.size() > 7) {
            flightSearch = createFlightSearch(uriPathSegments.get(3), conf);
            int position;
            // position advances past each segment read, so after this block it points at the adult
            // count: 8 for a round trip, 7 for one way.
            if (TripType.ROUND_TRIP.equals(flightSearch.getTripType()) || TripType.ONE_WAY.equals(flightSearch.getTripType())) {
                FlightSearch roundTripFlightSearch = (FlightSearch) flightSearch;
                position = 4;
                String fromId = uriPathSegments.get(position++).toUpperCase();
                roundTripFlightSearch.setFromId(fromId);
                String destinationId = uriPathSegments.get(position++).toUpperCase();
                roundTripFlightSearch.setDestinationId(destinationId);
                roundTripFlightSearch.setFirstDestinationCityId(destinationId);
                roundTripFlightSearch.setDepartureDate(DateUtils.parse(uriPathSegments.get(position++), getUriDateFormat()));
                if (TripType.ROUND_TRIP.equals(flightSearch.getTripType())) {
                    roundTripFlightSearch.setBackDate(DateUtils.parse(uriPathSegments.get(position++), getUriDateFormat()));
                }
            }else{
                FlightSearchMulti multifligthSearch = (FlightSearchMulti) flightSearch;
                position = 4;
                // Segments 4 to 6 hold comma-separated origins, destinations and dates, one entry
                // per leg; with fewer than ten segments no routes are set and the passengers are
                // still read from 7.
                if (uriPathSegments.size() >= 10) {
                    String[] fromIatasComponents = getParameterComponents(uriPathSegments.get(position++));
                    String[] toIatasComponents = getParameterComponents(uriPathSegments.get(position++));
                    String[] datesComponents = getParameterComponents(uriPathSegments.get(position++));
                    // An empty segment or lists of unequal length reject the whole URI with null,
                    // for example two origins, two destinations and only one date.
                    if (fromIatasComponents == null || toIatasComponents == null || datesComponents == null ||
                            fromIatasComponents.length != toIatasComponents.length||
                            toIatasComponents.length != datesComponents.length) {
                        return null;
                    }

                    // Entry i of each list forms leg i, so "AAA,BBB", "BBB,CCC" and two dates give
                    // the legs AAA to BBB and BBB to CCC.
                    int routesCount = fromIatasComponents.length;
                    List<FlightSearchMulti.MultiRoute> routes = Lists.newArrayList();
                    for (int i = 0; i < routesCount; i++) {
                        FlightSearchMulti.MultiRoute multiRoute = new FlightSearchMulti.MultiRoute();
                        multiRoute.setDepartureDate(DateUtils.parse(datesComponents[i], getUriDateFormat()));
                        multiRoute.setFromId(fromIatasComponents[i]);
                        String destination = toIatasComponents[i];
                        multiRoute.setDestinationId(destination);
                        multiRoute.setFirstDestinationCityId(destination);
                        routes.add(multiRoute);
                    }
                    multifligthSearch.setRoutes(routes);
                }
                // La distribucion de pasajeros siempre empieza en el segmento 7
                position = 7;
            }

            // Three passenger segments are needed from position (adults, minors, infants), so a
            // one-way trip needs at least ten segments and a round trip eleven.
            if (uriPathSegments.size() < position + 3) {
                return null;
            }
            fillDistribution(flightSearch, uriPathSegments, position);
        } else if (uriPathSegments.size() > 2) {
            // Three to seven segments: the factory reads a short origin-destination, airline or
            // airport path, and may return null.
            flightSearch = FlightSearchFactory.createFlightSearch(conf, uriPathSegments);
        }
        return flightSearch;
    }

    /**
     * Returns null for an empty segment, otherwise the upper-cased values between commas, so
     * "aaa,bbb" gives AAA and BBB.
     */
    private String[] getParameterComponents(String uriParameter) {
        return StringUtils.isNotEmpty(uriParameter) ? uriParameter.toUpperCase().split(",") : null;
    }

    /**
     * Any value other than the round-trip or one-way parameters, including an unknown one, yields
     * a FlightSearchMulti; the trip type is set explicitly only on a FlightSearch.
     */
    private FlightSearchBase createFlightSearch(String flightType, CurrentConfiguration conf) {
        TripType tripType = null;
        if (PARAM_FLIGHT_ROUND_TRIP.equalsIgnoreCase(flightType)) {
            tripType = TripType.ROUND_TRIP;
        } else if (PARAM_FLIGHT_ONE_WAY.equalsIgnoreCase(flightType)) {
            tripType = TripType.ONE_WAY;
        }else if (PARAM_MULTIPLE_DESTINATIONS.equalsIgnoreCase(flightType)) {
            tripType = TripType.MULTIPLE_DESTINATION;
        }
        FlightSearchBase flightSearch;
        if (TripType.ROUND_TRIP.equals(tripType) || TripType.ONE_WAY.equals(tripType)){
           flightSearch = new FlightSearch(conf, FlightSearchType.NORMAL_SEARCH_FROM_URL);
           ((FlightSearch) flightSearch).setTripType(tripType);
        }else{
            flightSearch = new FlightSearchMulti(conf, FlightSearchType.NORMAL_SEARCH_FROM_URL);
        }
        return flightSearch;
    }

    /**
     * Reads three consecutive segments starting at position: the adult count, the minors segment
     * and the infant count. Integer.valueOf throws NumberFormatException if the adult or infant
     * segment is not a number.
     */
    private void fillDistribution(FlightSearchBase flightSearch, List<String> uriPathSegments, int position) {
        flightSearch.setAdultCount(Integer.valueOf(uriPathSegments.get(position++)));
        String minorParam = uriPathSegments.get(position++);
        int infantPos = position++;
        List<Minor> minors = new ArrayList<Minor>();
        // A numeric minors segment adds no minors here. Otherwise it is split on dashes: each "C"
        // token becomes age range 2 and any other token age range 1, so "C-x-C" yields two minors
        // of range 2 and one of range 1.
        if (!StringUtils.isNumeric(minorParam)) {
        	String[] ages = minorParam.split("-");
        	for (int i = 0; i < ages.length; i++) {
        	    Minor minor = new Minor();
        	    minor.setAgeRange("C".equals(ages[i])? 2 : 1);
        	    minors.add(minor);
        	}
        }
        Integer infants = Integer.valueOf(uriPathSegments.get(infantPos));
        // Infants are appended after the children as minors with age range 0, so an infant segment
        // of 2 adds two entries.
        for (int j = 0; j < infants; j++) {
            Minor minor = new Minor();
            minor.setAgeRange(0);
            minors.add(minor);
        }
        flightSearch.setMinors(minors);
    }

    @Override
    public Intent createDefaultIntent(Context context, Uri uri) {
        return FlightsApi.get().createFlightSearchIntent(context);
    }

    @Override
    public Intent createMainIntent(Context context, Uri uri) {
        FlightSearchBase flightSearch = parseParameters(uri);
        // When parsing gives null, the Sbox flight search is opened if that module is available;
        // otherwise the returned intent is null.
        Intent intent = flightSearch != null ? FlightListActivity.getStartIntent(context, flightSearch, null) : startSboxFlightSearch(context);
        return intent;
    }
    
    @Override
    public boolean shouldRedirectToWeb(Uri uri) {
        return uriPathStartWithAnyPrefix(uri, REDIRECT_TO_WEB_PATH_PREFIXES);
    }

    private Intent startSboxFlightSearch(Context context) {
        return SboxApi.isAvailable() ? SboxApi.get().createFlightSearchIntent(context) : null;
    }
    
    /**
     * One format for every date segment parsed from the path, single legs and multi-leg lists
     * alike.
     */
    private String getUriDateFormat() {
        return "yyyy-MM-dd";
    }

}
