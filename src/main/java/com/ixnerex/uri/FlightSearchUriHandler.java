/*
 * Maps flight landing URIs with the prefix vuelos or passagens-aereas to a flight screen, when
 * flights are enabled. parseParameters builds a FlightSearch only when both an origin and a
 * destination segment follow the prefix, and otherwise returns null. createStartIntent opens the
 * results list for a search, or the empty search form for null.
 */
package com.ixnerex.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.domain.flight.FlightSearchType;
import com.ixnerex.ui.flight.FlightListActivity;
import com.ixnerex.ui.flight.FlightSearchActivity;

import java.util.List;

public class FlightSearchUriHandler extends UriHandler<FlightSearch> {

    private static final String[] PATHS_SEARCH_FLIGHT = new String[] { "vuelos", "passagens-aereas" };

    @Override
    public String[] getPathPrefixes() {
        return PATHS_SEARCH_FLIGHT;
    }

    @Override
    public boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri uri) {
        return currentConfiguration.isProductEnabled(ProductType.FLIGHT);
    }

    @Override
    public FlightSearch parseParameters(CurrentConfiguration currentConfiguration, Uri uri) {
        List<String> pathSegments = uri.getPathSegments();

        @SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
        FlightSearch flightSearch = null;
        // Three segments are needed: the prefix, the origin and the destination. /vuelos/AAA/BBB
        // gives origin AAA and destination BBB. /vuelos/AAA yields null.
        if (pathSegments.size() > 2) {
            flightSearch = new FlightSearch(currentConfiguration, FlightSearchType.NORMAL_SEARCH_FROM_URL);
            String originalCity = pathSegments.get(1);
            flightSearch.setFromId(originalCity);
            String destinationCity = pathSegments.get(2);
            flightSearch.setDestinationId(destinationCity);
            // Destination is set in both fields, as in FlightListUriHandler, and no dates or
            // passenger counts are filled in.
            flightSearch.setFirstDestinationCityId(destinationCity);
        }
        return flightSearch;
    }


    @Override
    protected Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration,
            FlightSearch flightSearch) {
        // sin parámetros se abre la pantalla de búsqueda
        return flightSearch==null ? FlightSearchActivity.getStartIntent(context, currentConfiguration, null, false):
            FlightListActivity.getStartIntent(context, currentConfiguration, flightSearch, null);
    }

}
