package com.ixnerex.flights.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.uri.PathPrefixUriHandler;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.ui.FlightListActivity;
import com.ixnerex.flights.ui.FlightSearchActivity;

import java.util.List;

/**
 * Handles flights search deep links whose path starts with "vuelos" or "passagens-aereas".
 * When the path has more than two segments a flight search is built from them and the flight list is opened,
 * otherwise the flight search screen is opened.
 */
public class FlightSearchUriHandler extends PathPrefixUriHandler<FlightSearch> {

	private static final String[] PATHS_SEARCH_FLIGHT = { "vuelos", "passagens-aereas" };

	@Override
	public String[] getPathPrefixes() {
		return PATHS_SEARCH_FLIGHT;
	}

	@Override
	public boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri uri) {
		// The URI itself is not checked; only whether flights are enabled decides if this handler
		// accepts the link.
		return currentConfiguration.isProductEnabled(ProductType.FLIGHT);
	}

	@Override
	public FlightSearch parseParameters(CurrentConfiguration currentConfiguration, Uri uri) {
		List<String> pathSegments = uri.getPathSegments();
		FlightSearch flightSearch = null;
		// The first segment is the matched prefix. At least two more are needed, as in
		// "vuelos/a/b", before a search is built; otherwise this returns null.
		if (pathSegments.size() > 2) {
			flightSearch = createFlightSearch(currentConfiguration, pathSegments);
		}
		return flightSearch;
	}

	@Override
	protected Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, FlightSearch parameters) {
		// Null parameters come from links too short to build a search, so the empty search screen
		// opens instead of the result list.
		if (parameters == null) {
			return FlightSearchActivity.getStartIntent(context, currentConfiguration, null, false);
		} else {
			return FlightListActivity.getStartIntent(context, parameters, null);
		}
	}

	/**
	 * Gets every path segment, including the leading prefix.
	 */
	private FlightSearch createFlightSearch(CurrentConfiguration currentConfiguration, List<String> pathSegments) {
		return FlightSearchFactory.createFlightSearch(currentConfiguration, pathSegments);
	}
}
