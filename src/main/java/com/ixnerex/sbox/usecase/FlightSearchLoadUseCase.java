/*
 * Loads the flight search box state as a UnifiedSearch. The last search comes from a preloaded
 * search if one was set. Otherwise it comes from the repository, and failing that it is built from
 * the flights module's default search, which becomes two routes plus a trip type. The default
 * origin is the airport nearest a location fix less than an hour old, falling back to the
 * configured default city for flights.
 */
package com.ixnerex.sbox.usecase;

import android.location.Location;

import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.flights.api.domain.cross.IAirport;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.TripType;
import com.ixnerex.sbox.domain.flights.Route;
import com.ixnerex.sbox.repository.UnifiedSearch;
import com.ixnerex.shopping.api.domain.search.IProductSearch;
import com.ixnerex.shopping.api.domain.search.ISearch;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlightSearchLoadUseCase extends BasicSearchLoadUseCase<UnifiedSearch> {

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, or one hour; location fixes older than this are ignored.
     */
    private static final long LOCATION_TIMEOUT = 60*60*1000;

    /**
     * When set before execution, this search takes precedence over both the repository and the
     * flights module.
     */
    private UnifiedSearch preLoadedUnifiedSearch;

    public FlightSearchLoadUseCase() {
        super(ProductType.FLIGHT, UnifiedSearch.class);
    }

    @Override
    protected UnifiedSearch loadLastSearch() {

        UnifiedSearch lastSavedSearch;

        if (preLoadedUnifiedSearch != null) {
            lastSavedSearch = preLoadedUnifiedSearch;
        } else {
            lastSavedSearch = super.loadLastSearch();
            if (lastSavedSearch == null) {
                // This fallback runs only when the repository has no stored search.
                lastSavedSearch = getShoppingPersistableSearch();
            }
        }

        return lastSavedSearch;
    }

    @Override
    protected AutocompleteItem loadDefaultOrigin() {
        // The result is null when the location is missing or stale, when the flights module is
        // absent, when no airport is found, or when the lookup threw; in each case the configured
        // city is used instead.
        AutocompleteItem defaultOrigin = getNearestAirport();
        if (defaultOrigin == null) {
            defaultOrigin = super.loadDefaultOrigin();
        }
        return defaultOrigin;
    }

    public void setPreLoadedSearch(UnifiedSearch preLoadedSearch) {
        preLoadedUnifiedSearch = preLoadedSearch;
    }

    private UnifiedSearch getShoppingPersistableSearch() {
        if (FlightsApi.isAvailable()) {
            ISearch shoppingPersistableSearch = FlightsApi.get().getDefaultFlightSearch();

            // Any search that is not an IProductSearch is ignored and gives null.
            if (shoppingPersistableSearch instanceof IProductSearch) {
                return transformToUnifiedSearch((IProductSearch) shoppingPersistableSearch);
            }
        }
        return null;
    }

    private List<Route> buildRoutes(final IProductSearch productSearch) {
        AutocompleteItem lastOrigin = AutocompleteItem.createFromAutocomplete(productSearch);
        AutocompleteItem lastDestination = AutocompleteItem.createDestinationAutocomplete(productSearch);

        // Two routes are always built. The first has the departure date, origin and destination.
        // The second starts from the first route's destination and has no date or destination set
        // here.
        List<Route> routes = new ArrayList<>();
        routes.add(new Route());
        routes.add(new Route());

        routes.get(0).setDepartureDate(productSearch.getFromDate());
        routes.get(0).setOrigin(lastOrigin);
        routes.get(0).setDestination(lastDestination);
        routes.get(1).setOrigin(lastDestination);

        return routes;
    }

    private TripType getTripType(Date fromDate, Date toDate) {
        // A missing departure date counts as a round trip. Example: departure set and return null
        // gives ONEWAY; departure null gives ROUNDTRIP whatever the return date is.
        if (fromDate == null || (toDate != null && DateUtils.isAfterEquals(toDate, fromDate))) {
            return TripType.ROUNDTRIP;
        } else {
            return TripType.ONEWAY;
        }
    }

    private UnifiedSearch transformToUnifiedSearch(IProductSearch productSearch) {
        UnifiedSearch search = new UnifiedSearch();

        Date returnDate = productSearch.getToDate();
        Date departureDate = productSearch.getFromDate();

        TripType tripType = getTripType(departureDate, returnDate);

        search.setRoutes(buildRoutes(productSearch));

        // The return date is copied only for round trips, so a one-way search never carries it.
        if (TripType.ROUNDTRIP.equals(tripType)) {
            search.setReturnDate(productSearch.getToDate());
        }
        search.setTripType(tripType);
        // This is a dates search only when a departure date exists.
        search.setDatesSearch(departureDate != null);

        return search;
    }

    private AutocompleteItem getNearestAirport() {

        LocalizationManager localizationManager = LocalizationManager.get();

        Location location = localizationManager.getLocation();

        return getNearestAirport(location);
    }

    private AutocompleteItem getNearestAirport(Location location) {
        AutocompleteItem nearestAirport = null;

        if (isRecentLocation(location, LOCATION_TIMEOUT)) {
            // The coordinates are passed to the lookup as decimal strings.
            final String latitude = Double.toString(location.getLatitude());
            final String longitude = Double.toString(location.getLongitude());
            if (FlightsApi.isAvailable()) {
                try {
                    IAirport neareastAirport = FlightsApi.get().getCrossServices().getNearestAirport(latitude, longitude);
                    if (neareastAirport != null) {
                        nearestAirport = AutocompleteItem.createAirportAutocomplete(neareastAirport);
                    }
                } catch (Exception ex) {
                    CoreAndroidApplication.get().getExceptionHandler().logHandledException(ex);
                }
            }
        }
        return nearestAirport;
    }

    private boolean isRecentLocation(Location location, long timeout) {
        // Example: a fix taken 30 minutes ago gives 1,800,000 < 3,600,000, so it is recent. A fix
        // exactly one hour old is not, and a null location is never recent.
        return location != null && System.currentTimeMillis() - location.getTime() < timeout;
    }

}
