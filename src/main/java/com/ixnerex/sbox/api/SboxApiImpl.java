/*
 * Builds intents that open the flight search box, either empty or prefilled with a UnifiedSearch
 * built from an IFlightSearch. The prefilled path maps round trip to trip type, builds an outbound
 * and a return route, and caps the passengers at eight in total. The overloads share one intent,
 * so both carry the same launch flags.
 */
package com.ixnerex.sbox.api;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.TripType;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.domain.distribution.Minor;
import com.ixnerex.sbox.domain.distribution.SimpleDistribution;
import com.ixnerex.sbox.domain.flights.Route;
import com.ixnerex.sbox.repository.UnifiedSearch;
import com.ixnerex.sbox.ui.flights.FlightsSearchBoxActivity;

import java.util.ArrayList;
import java.util.List;

public class SboxApiImpl extends SboxApi {

    private static final int FLIGHT_MAX_PASSENGERS = 8;

    @Override
    public Intent createFlightSearchIntent(Context context) {
        Intent intent = FlightsSearchBoxActivity.getStartIntent(context);
        // CLEAR_TOP with SINGLE_TOP reuses an existing search box activity on the back stack and
        // closes the activities above it, instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    public Intent createFlightSearchIntent(Context context, IFlightSearch searchData) {
        UnifiedSearch initialValues = new UnifiedSearch();
        initialValues.setTripType(searchData.isRoundTrip() ? TripType.ROUNDTRIP : TripType.ONEWAY);
        initialValues.setDatesSearch(true);
        initialValues.setRoutes(createRoutes(searchData));
        initialValues.setReturnDate(searchData.getReturnDate());
        initialValues.setDistribution(createDistribution(searchData));
        Intent intent = createFlightSearchIntent(context);
        // The prefilled search travels under the unified_search key, so the reading side must use
        // the same key.
        intent.putExtra("unified_search", initialValues);
        return intent;
    }

    private Distribution createDistribution(IFlightSearch searchData) {
        Distribution distribution;
        // getAdultCount must not be null, since comparing it unboxes it. Eight or more adults
        // become exactly eight adults with no minors.
        if (searchData.getAdultCount() >= FLIGHT_MAX_PASSENGERS) {
            distribution = new SimpleDistribution(FLIGHT_MAX_PASSENGERS);
        } else {
            // Example: 5 adults leave 3 minor slots. With ages 2, 7, 10 and 12, the fourth age
            // makes count 4, which is over 3, so the loop stops with three minors.
            int maxMinors = FLIGHT_MAX_PASSENGERS - searchData.getAdultCount();
            int count = 0;
            List<Minor> minors = new ArrayList<>();
            // A null age list gives an adults-only distribution.
            if (searchData.getMinorAges() != null) {
                for (Integer age : searchData.getMinorAges()) {
                    count++;
                    if (count > maxMinors) {
                        break;
                    }
                    minors.add(new Minor(age, true));
                }
            }
            distribution = new SimpleDistribution(searchData.getAdultCount(), minors);
        }
        return distribution;
    }

    private List<Route> createRoutes(IFlightSearch searchData) {
        // Both endpoints are built as airport items, with null as the fifth constructor argument.
        AutocompleteItem origin = new AutocompleteItem(AutocompleteItem.Type.AIRPORT, searchData.getOriginId(), searchData.getOriginName(), searchData.getOriginCountryId(), null, searchData.getOriginOid());
        AutocompleteItem destination = new AutocompleteItem(AutocompleteItem.Type.AIRPORT, searchData.getDestinationId(), searchData.getDestinationName(), searchData.getDestinationCountryId(), null, searchData.getDestinationOid());

        List<Route> routes = new ArrayList<>();
        // Two routes are created even for one-way trips. The first holds the departure date,
        // origin and destination.
        routes.add(new Route());
        routes.add(new Route());
        routes.get(0).setDepartureDate(searchData.getDepartureDate());
        routes.get(0).setOrigin(origin);
        routes.get(0).setDestination(destination);

        // The second route starts at the outbound destination; its destination and date stay
        // unset, because the return date is stored on the UnifiedSearch instead.
        routes.get(1).setOrigin(destination);

        return routes;
    }

}
