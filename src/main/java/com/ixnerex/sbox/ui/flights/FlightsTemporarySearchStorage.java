/*
 * Holds the flight search form being edited (routes, return date, trip type, passenger
 * distribution, dates-search flag and flight-plus-hotel choice) and tells every registered
 * SearchStorageListener about each change. Each public setter updates a field and then calls a
 * notify method, which walks the current listener list. updateFrom and restoreState replace the
 * whole form from a UnifiedSearch after sanitize has dropped dates that are too early;
 * getUnifiedSearch and getState package the form back up. A private listener added in the
 * constructor clears hasInitialState on the first change it hears and then unregisters itself.
 * sanitize uses whatever setCurrentConfiguration stored, which stays null until that setter is
 * called.
 */
package com.ixnerex.sbox.ui.flights;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.TripType;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.domain.distribution.SimpleDistribution;
import com.ixnerex.sbox.domain.flights.IRoute;
import com.ixnerex.sbox.domain.flights.Route;
import com.ixnerex.sbox.repository.UnifiedSearch;
import com.ixnerex.sbox.util.ProductTypeUtils;
import com.ixnerex.sbox.util.SearchTargetProductHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FlightsTemporarySearchStorage {

    private static final ProductType PRODUCT_TYPE = ProductType.FLIGHT;
    private static final TripType DEFAULT_TRIP_TYPE = TripType.ROUNDTRIP;
    private TripType tripType;
    /**
     * Null means no return date. It is cleared when the first route's departure moves past it, and
     * sanitize clears it for any trip type other than ROUNDTRIP.
     */
    private Date returnDate;
    private CurrentConfiguration currentConfiguration;

    /**
     * This one list instance lasts as long as the object. updateFrom and restoreState clear and
     * refill it rather than replace it, and getRoutes returns it directly, so holders of the list
     * see every later edit.
     */
    private List<Route> routes;
    /**
     * Copy-on-write: addListener and removeListener build a new list and swap it in. A listener
     * that removes itself during a notify loop therefore leaves that loop running over the old
     * list.
     */
    private List<SearchStorageListener> listeners;
    private List<AutocompleteItem> previouslySearchedCities;
    /**
     * Holds the first route's origin and destination, in that order, as taken by the last
     * updateFrom.
     */
    private List<AutocompleteItem> lastSearchedCities;
    private Distribution distribution;
    private boolean isDatesSearch;
    private boolean flightPlusHotelFeatureEnabled;

    /**
     * True from construction until InnerSearchStorageListener hears its first change.
     */
    private boolean hasInitialState;
    /**
     * The raw user choice. It only takes effect together with flightPlusHotelFeatureEnabled (see
     * isFlightPlusHotel).
     */
    private boolean flightPlusHotel;

    /**
     * Starts as a ROUNDTRIP search with dates on, the default distribution, two blank routes and
     * empty city lists.
     */
    public FlightsTemporarySearchStorage() {
        this.tripType = DEFAULT_TRIP_TYPE;
        this.listeners = new ArrayList<>();
        this.isDatesSearch = true;
        this.distribution = createDefaultDistribution();
        this.routes = new ArrayList<>(6);
        this.routes.add(new Route());
        this.routes.add(new Route());
        this.previouslySearchedCities = Collections.emptyList();
        this.lastSearchedCities = Collections.emptyList();
        this.hasInitialState = true;
        // Added first, so it hears each change before any listener added later.
        addListener(new InnerSearchStorageListener());
    }

    public boolean isFlightPlusHotelFeatureEnabled() {
        return flightPlusHotelFeatureEnabled;
    }

    /**
     * Sends no notification, so listeners only learn about the new effective flight-plus-hotel
     * value at the next notification.
     */
    public void setFlightPlusHotelFeatureEnabled(boolean flightPlusHotelFeatureEnabled) {
        this.flightPlusHotelFeatureEnabled = flightPlusHotelFeatureEnabled;
    }

    /**
     * Effective value: true only when both flags are set. For example, flightPlusHotel true with
     * the feature disabled gives false, and that false is what getUnifiedSearch and the listeners
     * get.
     */
    public boolean isFlightPlusHotel() {
        return flightPlusHotel && flightPlusHotelFeatureEnabled;
    }

    /**
     * Notifies even when the value is unchanged.
     */
    public void setFlightPlusHotel(boolean flightPlusHotel) {
        this.flightPlusHotel = flightPlusHotel;
        notifyFlightPlusHotelChanged();
    }

    private Distribution createDefaultDistribution() {
        return new SimpleDistribution(1);
    }

    public Distribution getDistribution() {
        return distribution;
    }

    public void setDistribution(@NonNull Distribution distribution) {
        this.distribution = distribution;
        notifyDistributionChanged();
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<? extends IRoute> getRoutes() {
        return routes;
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public boolean isDatesSearch() {
        return isDatesSearch;
    }

    /**
     * Notifies even when the value is unchanged.
     */
    public void setDatesSearch(boolean datesSearch) {
        isDatesSearch = datesSearch;
        notifyIsDateSearchChanged();
    }

    @NonNull
    public TripType getTripType() {
        return tripType;
    }

    /**
     * Unlike the other setters, this one notifies only when the trip type really changes.
     */
    public void setTripType(@NonNull TripType tripType) {
        if (!tripType.equals(this.tripType)) {
            this.tripType = tripType;
            notifyTripTypeChanged();
        }
    }

    /**
     * After setting the destination, pre-fills the next route's origin only when that origin is
     * still null. For example, setting route 0's destination to X makes route 1's origin X if it
     * was empty, while an origin already chosen is kept. A position out of range throws from
     * List.get.
     */
    public void setRouteDestination(int position, AutocompleteItem destination) {
        routes.get(position).setDestination(destination);
        if (routes.size() > position + 1 && routes.get(position + 1).getOrigin() == null) {
            routes.get(position + 1).setOrigin(destination);
        }
        notifyRoutesChanged();
    }

    public void setRouteOrigin(int position, AutocompleteItem origin) {
        routes.get(position).setOrigin(origin);
        notifyRoutesChanged();
    }

    /**
     * Only the first route's date is compared with the return date. When the new departure falls
     * after the return date, the return date is cleared through setReturnDate. Route listeners are
     * notified in every case.
     */
    public void setRouteDate(int position, Date departureDate) {
        routes.get(position).setDepartureDate(departureDate);
        boolean returnDateChanged = false;
        if (position == 0 && getReturnDate() != null && DateUtils.isAfter(departureDate, getReturnDate())) {
            setReturnDate(null);
            returnDateChanged = true;
        }
        notifyChanged(true, returnDateChanged);
    }

    public void setReturnDate(@Nullable Date returnDate) {
        this.returnDate = returnDate;
        notifyReturnDateChanged();
    }

    /**
     * The new route's origin is copied from the last route's destination, which may be null. With
     * no routes, a blank route is added.
     */
    public void addRoute() {
        Route route = new Route();
        if (!routes.isEmpty()) {
            route.setOrigin(routes.get(routes.size() - 1).getDestination());
        }
        routes.add(route);
        notifyRoutesChanged();
    }

    /**
     * Does not enforce a minimum number of routes.
     */
    public void removeRoute(int position) {
        routes.remove(position);
        notifyRoutesChanged();
    }

    public List<AutocompleteItem> getPreviouslySearchedCities() {
        return previouslySearchedCities;
    }

    /**
     * Null or empty input becomes the shared immutable empty list. Any other input is copied into
     * a new ArrayList, so later edits to the caller's list do not reach this storage.
     */
    public void setPreviouslySearchedCities(List<AutocompleteItem> previouslySearchedCities) {
        if (previouslySearchedCities == null || previouslySearchedCities.isEmpty()) {
            this.previouslySearchedCities = Collections.emptyList();
        } else {
            this.previouslySearchedCities = new ArrayList<>(previouslySearchedCities);
        }
        notifyPreviouslySearchedCitiesChanged();
    }

    public List<AutocompleteItem> getLastSearchedCities() {
        return lastSearchedCities;
    }

    /**
     * sanitize edits the given search in place, then the fields are overwritten. returnDate and
     * routes are assigned silently and announced by the final notifyChanged(true, true), while the
     * setters in between fire their own notices. setDatesSearch always notifies, so the first
     * updateFrom always clears hasInitialState.
     */
    public void updateFrom(UnifiedSearch unifiedSearch) {
        sanitize(unifiedSearch);
        this.lastSearchedCities = new ArrayList<>();
        // Read after sanitize, so these are the search's own route-0 cities. Date clearing does
        // not affect them.
        this.lastSearchedCities.add(unifiedSearch.getRoutes().get(0).getOrigin());
        this.lastSearchedCities.add(unifiedSearch.getRoutes().get(0).getDestination());

        this.returnDate = unifiedSearch.getReturnDate();

        routes.clear();
        // The same Route objects as in unifiedSearch are now held here, so edits through either
        // side are shared.
        routes.addAll(unifiedSearch.getRoutes());

        setTripType(unifiedSearch.getTripType());
        setDatesSearch(unifiedSearch.isDatesSearch());

        Distribution distribution = unifiedSearch.getDistribution();
        // A search without a distribution leaves the current one in place. restoreState instead
        // assigns it as is.
        if (distribution != null) {
            setDistribution(distribution);
        }

        setFlightPlusHotel(unifiedSearch.isFlightPlusHotel());
        notifyChanged(true, true);
    }

    /**
     * Bundles the current search with the feature flag and both city lists. The lists are passed
     * by reference.
     */
    public Serializable getState() {
        SearchStorageState searchStorageState = new SearchStorageState();
        searchStorageState.setUnifiedSearch(getUnifiedSearch());
        searchStorageState.setFlightPlusHotelFeatureEnabled(flightPlusHotelFeatureEnabled);
        searchStorageState.setPreviouslySearchedCities(previouslySearchedCities);
        searchStorageState.setLastSearchedCities(lastSearchedCities);
        return searchStorageState;
    }

    public UnifiedSearch getUnifiedSearch() {
        UnifiedSearch unifiedSearch = new UnifiedSearch();

        // Hands over the live routes list. flightPlusHotel uses the effective value, so it is
        // stored as false while the feature is disabled.
        unifiedSearch.setRoutes(routes);
        unifiedSearch.setDistribution(distribution);
        unifiedSearch.setReturnDate(returnDate);
        unifiedSearch.setTripType(tripType);
        unifiedSearch.setDatesSearch(isDatesSearch);
        unifiedSearch.setFlightPlusHotel(isFlightPlusHotel());

        return unifiedSearch;
    }

    /**
     * Throws ClassCastException for anything that is not a SearchStorageState. All fields are
     * assigned directly, with no per-field notices, and then notifyChanged() announces all seven
     * values at once.
     */
    public void restoreState(Serializable state) {
        SearchStorageState searchStorageState = (SearchStorageState)state;
        UnifiedSearch unifiedSearch = searchStorageState.getUnifiedSearch();
        this.sanitize(unifiedSearch);
        this.returnDate = unifiedSearch.getReturnDate();

        routes.clear();
        routes.addAll(unifiedSearch.getRoutes());

        this.distribution = unifiedSearch.getDistribution();
        this.tripType = unifiedSearch.getTripType();
        this.isDatesSearch = unifiedSearch.isDatesSearch();
        this.flightPlusHotelFeatureEnabled = searchStorageState.isFlightPlusHotelFeatureEnabled();
        this.flightPlusHotel = unifiedSearch.isFlightPlusHotel();

        this.lastSearchedCities = searchStorageState.getLastSearchedCities();
        this.previouslySearchedCities = searchStorageState.getPreviouslySearchedCities();

        notifyChanged();
    }

    /**
     * Null is ignored. Duplicates are not checked, so a listener added twice gets each notice
     * twice, and removeListener takes out one occurrence.
     */
    public void addListener(SearchStorageListener listener) {
        if (listener != null) {
            List<SearchStorageListener> updatedListeners = new ArrayList<>(this.listeners);
            updatedListeners.add(listener);
            this.listeners = updatedListeners;
        }
    }

    public void removeListener(SearchStorageListener listener) {
        if (listener != null) {
            List<SearchStorageListener> updatedListeners = new ArrayList<>(this.listeners);
            updatedListeners.remove(listener);
            this.listeners = updatedListeners;
        }
    }

    public boolean hasInitialState() {
        return hasInitialState;
    }

    /**
     * minDate starts as the minimum anticipation date for the target product, which depends on the
     * flight-plus-hotel flag. When the first departure passes isAfterEquals against minDate, the
     * departure becomes the floor for the return date; otherwise the departure is nulled and the
     * return date is checked against the anticipation date itself.
     */
    private void sanitize(UnifiedSearch unifiedSearch) {
        Date minDate = ProductTypeUtils.getMinAnticipation(getCurrentConfiguration(), SearchTargetProductHelper.getTargetProduct(unifiedSearch.isFlightPlusHotel()));
        Date fromDate = unifiedSearch.getRoutes().get(0).getDepartureDate();
        if (fromDate != null) {
            if (DateUtils.isAfterEquals(fromDate, minDate)) {
                minDate = fromDate;
            } else {
                unifiedSearch.getRoutes().get(0).setDepartureDate(null);
            }
        }

        Date returnDate = unifiedSearch.getReturnDate();
        if (returnDate != null) {
            // The return date is dropped when the trip is not ROUNDTRIP or when it fails
            // isAfterEquals against the floor chosen above.
            if (!TripType.ROUNDTRIP.equals(unifiedSearch.getTripType()) || !DateUtils.isAfterEquals(returnDate, minDate)) {
                unifiedSearch.setReturnDate(null);
            }
        }
    }

    private void notifyDistributionChanged() {
        for (SearchStorageListener listener : listeners) {
            listener.onDistributionChanged(distribution);
        }
    }

    private void notifyRoutesChanged() {
        for (SearchStorageListener listener : listeners) {
            listener.onRoutesChanged(routes);
        }
    }

    private void notifyReturnDateChanged() {
        for (SearchStorageListener listener : listeners) {
            listener.onReturnDateChanged(returnDate);
        }
    }

    private void notifyTripTypeChanged() {
        for (SearchStorageListener listener : listeners) {
            listener.onTripTypeChanged(tripType);
        }
    }

    private void notifyIsDateSearchChanged() {
        for (SearchStorageListener listener : listeners) {
            listener.onIsDateSearchChanged(isDatesSearch);
        }
    }

    private void notifyPreviouslySearchedCitiesChanged() {
        for (SearchStorageListener listener : listeners) {
            listener.onPreviouslySearchedCitiesChanged(previouslySearchedCities);
        }
    }

    /**
     * Sends the effective value from isFlightPlusHotel, not the raw field.
     */
    private void notifyFlightPlusHotelChanged() {
        for (SearchStorageListener listener : listeners) {
            listener.onFlightPlusHotelEnabled(isFlightPlusHotel());
        }
    }

    /**
     * Lets a caller announce just the routes, the return date, or both.
     */
    private void notifyChanged(boolean routesChanged, boolean returnDateChanged) {
        if (routesChanged) {
            notifyRoutesChanged();
        }

        if (returnDateChanged) {
            notifyReturnDateChanged();
        }
    }

    /**
     * Announces every value whether or not it changed, starting with the trip type. Each loop
     * reads the listener list afresh, so a listener removed in an earlier loop misses the later
     * ones.
     */
    private void notifyChanged() {
        notifyTripTypeChanged();
        notifyRoutesChanged();
        notifyReturnDateChanged();
        notifyIsDateSearchChanged();
        notifyDistributionChanged();
        notifyPreviouslySearchedCitiesChanged();
        notifyFlightPlusHotelChanged();
    }

    /**
     * Each callback receives the storage's current value for that field.
     */
    public interface SearchStorageListener {

        void onDistributionChanged(@NonNull Distribution distribution);

        void onRoutesChanged(@NonNull List<? extends IRoute> routes);

        void onReturnDateChanged(@Nullable Date returnDate);

        void onTripTypeChanged(@NonNull TripType tripType);

        void onIsDateSearchChanged(boolean isDateSearch);

        void onPreviouslySearchedCitiesChanged(List<AutocompleteItem> previouslySearchedCities);

        void onFlightPlusHotelEnabled(boolean flightPlusHotel);

    }

    /**
     * No-op adapter, so a subclass overrides only the callbacks it needs, as the presenter does.
     */
    public static class SimpleSearchStorageListener implements SearchStorageListener {

        @Override
        public void onDistributionChanged(@NonNull Distribution distribution) {

        }

        @Override
        public void onRoutesChanged(@NonNull List<? extends IRoute> routes) {

        }

        @Override
        public void onReturnDateChanged(@Nullable Date returnDate) {

        }

        @Override
        public void onTripTypeChanged(@NonNull TripType tripType) {

        }

        @Override
        public void onIsDateSearchChanged(boolean isDateSearch) {

        }

        @Override
        public void onPreviouslySearchedCitiesChanged(List<AutocompleteItem> previouslySearchedCities) {

        }

        @Override
        public void onFlightPlusHotelEnabled(boolean flightPlusHotel) {

        }
    }

    /**
     * Every callback except the previously-searched-cities one counts as a change. Loading the
     * city list alone therefore leaves hasInitialState true.
     */
    private class InnerSearchStorageListener implements SearchStorageListener {

        @Override
        public void onDistributionChanged(@NonNull Distribution distribution) {
            onChange();
        }

        @Override
        public void onRoutesChanged(@NonNull List<? extends IRoute> routes) {
            onChange();
        }

        @Override
        public void onReturnDateChanged(@Nullable Date returnDate) {
            onChange();
        }

        @Override
        public void onTripTypeChanged(@NonNull TripType tripType) {
            onChange();
        }

        @Override
        public void onIsDateSearchChanged(boolean isDateSearch) {
            onChange();
        }

        @Override
        public void onPreviouslySearchedCitiesChanged(List<AutocompleteItem> previouslySearchedCities) {

        }

        @Override
        public void onFlightPlusHotelEnabled(boolean flightPlusHotel) {
            onChange();
        }

        /**
         * removeListener swaps in a new list, so removing itself here does not disturb the loop
         * that is calling it. Later notify loops no longer reach this listener.
         */
        private void onChange() {
            hasInitialState = false;
            removeListener(this);
        }
    }

    /**
     * Snapshot built by getState and read back by restoreState.
     */
    protected static class SearchStorageState implements Serializable {

        private List<AutocompleteItem> previouslySearchedCities;
        private List<AutocompleteItem> lastSearchedCities;
        private boolean flightPlusHotelFeatureEnabled;
        private UnifiedSearch unifiedSearch;

        public UnifiedSearch getUnifiedSearch() {
            return unifiedSearch;
        }

        public void setUnifiedSearch(UnifiedSearch unifiedSearch) {
            this.unifiedSearch = unifiedSearch;
        }

        public boolean isFlightPlusHotelFeatureEnabled() {
            return flightPlusHotelFeatureEnabled;
        }

        public void setFlightPlusHotelFeatureEnabled(boolean flightPlusHotelFeatureEnabled) {
            this.flightPlusHotelFeatureEnabled = flightPlusHotelFeatureEnabled;
        }

        public List<AutocompleteItem> getPreviouslySearchedCities() {
            return previouslySearchedCities;
        }

        public void setPreviouslySearchedCities(List<AutocompleteItem> previouslySearchedCities) {
            this.previouslySearchedCities = previouslySearchedCities;
        }

        public List<AutocompleteItem> getLastSearchedCities() {
            return lastSearchedCities;
        }

        public void setLastSearchedCities(List<AutocompleteItem> lastSearchedCities) {
            this.lastSearchedCities = lastSearchedCities;
        }
    }

    public CurrentConfiguration getCurrentConfiguration() {
        return currentConfiguration;
    }

    /**
     * Read by sanitize during updateFrom and restoreState.
     */
    public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
        this.currentConfiguration = currentConfiguration;
    }
}
