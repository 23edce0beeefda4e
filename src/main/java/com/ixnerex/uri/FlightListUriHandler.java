/*
 * Rebuilds a complete flight search from a mobile results URI and opens the flight list with it.
 * verifyProductType accepts the URI only when flights are enabled and segment 2 is exactly
 * roundtrip or oneway. parseParameters reads fixed positions after the two-segment prefix: trip
 * type, origin, destination, departure date, return date, adults, children and infants. Children
 * and infants become Minor entries in one list. getUriDateFormat supplies the day-month-year
 * pattern for this handler.
 */
package com.ixnerex.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.domain.flight.FlightSearchType;
import com.ixnerex.domain.flight.Minor;
import com.ixnerex.domain.flight.TripType;
import com.ixnerex.ui.flight.FlightListActivity;

import java.util.ArrayList;
import java.util.List;

public class FlightListUriHandler extends UriHandler<FlightSearch> {

    private static final String PATH_SEARCH_FLIGHTS = "mobile-flights-web/results";
    private static final String PARAM_FLIGHT_ONE_WAY = "oneway";
    private static final String PARAM_FLIGHT_ROUND_TRIP = "roundtrip";

    @Override
    public String[] getPathPrefixes() {
        // A new one-element array is built on every call. Its single prefix spans segments 0 and
        // 1.
        return new String[] { PATH_SEARCH_FLIGHTS };
    }

    @Override
    public boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri uri) {
        boolean productTypeMatch = false;

        if (currentConfiguration.isProductEnabled(ProductType.FLIGHT)) {
            // This is read only after the flight product check passes. A URI with just the prefix
            // makes get(2) throw IndexOutOfBoundsException.
            String flightPath = uri.getPathSegments().get(2);
            productTypeMatch = flightPath.equals(PARAM_FLIGHT_ROUND_TRIP) || flightPath.equals(PARAM_FLIGHT_ONE_WAY);
        }

        return productTypeMatch;
    }

    @Override
    public FlightSearch parseParameters(CurrentConfiguration currentConfiguration, Uri uri) {
        List<String> pathSegments = uri.getPathSegments();

        @SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
        FlightSearch flightSearch = new FlightSearch(currentConfiguration, FlightSearchType.NORMAL_SEARCH_FROM_URL);
        String typeOfFlight = pathSegments.get(2);
        if (typeOfFlight.equals(PARAM_FLIGHT_ROUND_TRIP)) {
            flightSearch.setTripType(TripType.ROUND_TRIP);
        } else if (typeOfFlight.equals(PARAM_FLIGHT_ONE_WAY)) {
            flightSearch.setTripType(TripType.ONE_WAY);
        }
        String originalCity = pathSegments.get(3);
        flightSearch.setFromId(originalCity);
        String destinationCity = pathSegments.get(4);
        flightSearch.setDestinationId(destinationCity);
        // The destination ID is copied into both fields, so a URL search starts with its first
        // destination equal to the overall destination.
        flightSearch.setFirstDestinationCityId(destinationCity);
        flightSearch.setDepartureDate(parseDate(pathSegments.get(5)));
        // A one-way URI still needs segment 6 to exist, because adults, children and infants are
        // read from fixed positions 7 to 9. Only the return-date parsing is skipped.
        if (typeOfFlight.equals(PARAM_FLIGHT_ROUND_TRIP)) {
            flightSearch.setBackDate(parseDate(pathSegments.get(6)));
        }
        // Example: .../oneway/AAA/BBB/d1/x/2/1/0 gives 2 adults, one Minor with age range 2, and
        // none with age range 0.
        flightSearch.setAdultCount(Integer.valueOf(pathSegments.get(7)));
        int childrens = Integer.valueOf(pathSegments.get(8));
        ArrayList<Minor> minors = new ArrayList<Minor>();
        for (int i = 0; i < childrens; i++) {
            Minor minor = new Minor();
            // Children get age range 2 and infants get age range 0. The list keeps all children
            // first, then all infants.
            minor.setAgeRange(2);
            minors.add(minor);
        }

        int infants = Integer.valueOf(pathSegments.get(9));
        for (int i = 0; i < infants; i++) {
            Minor minor = new Minor();
            minor.setAgeRange(0);
            minors.add(minor);
        }

        flightSearch.setMinors(minors);
        return flightSearch;
    }

    @Override
    protected Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, FlightSearch flightSearch) {
        return FlightListActivity.getStartIntent(context, currentConfiguration, flightSearch, null);
    }

    @Override
    protected String getUriDateFormat() {
        return "dd-MM-yyyy";
    }

}
