/*
 * Drives a flight search form by mirroring a shared temporary search storage into the view and
 * writing the user's edits back into it. Choosing a city that has no airport and is absent from
 * both recent-city lists records which route and which end still need an airport, then shows a
 * nearby-airport picker; that pending choice is exposed through getState and restoreState. start
 * pushes the current storage contents to the view and then subscribes to storage changes; stop
 * unsubscribes. Searching runs subclass validation, builds the URL in the subclass, opens it and
 * saves the search to the last-search storage.
 */
package com.ixnerex.sbox.ui.flights;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.api.domain.cross.IAirport;
import com.ixnerex.sbox.application.SboxAppModule;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.TripType;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.domain.flights.IRoute;
import com.ixnerex.sbox.repository.AbstractLastSearchStorage;
import com.ixnerex.sbox.repository.UnifiedSearch;
import com.ixnerex.sbox.ui.BaseContract;
import com.ixnerex.sbox.util.ProductTypeUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;

public abstract class FlightsSearchboxPresenter<V extends FlightsSearchboxContract.View>
        implements FlightsSearchboxContract.Presenter, FlightsTemporarySearchStorage.SearchStorageListener {

    private static final Logger LOGGER = LoggerUtils.getLogger(FlightsSearchboxPresenter.class);

    protected static final ProductType PRODUCT_TYPE = ProductType.FLIGHT;

    private final V view;

    private final FlightsTemporarySearchStorage temporarySearchStorage;
    /**
     * Index of the route whose city still needs an airport, or -1 when nothing is pending;
     * isOriginWithoutAirport says whether that is the origin or the destination end.
     */
    private int routeWithoutAirport;
    private boolean isOriginWithoutAirport;

    private AbstractLastSearchStorage<UnifiedSearch> lastSearchStorage;

    protected FlightsSearchboxPresenter(@NonNull V view, @NonNull FlightsTemporarySearchStorage temporarySearchStorage,
            @Nullable BaseContract.BaseState restoreState, AbstractLastSearchStorage<UnifiedSearch> lastSearchStorage) {
        this.view = view;
        this.temporarySearchStorage = temporarySearchStorage;
        // Set before restoreState so that a null restore state leaves no pending picker.
        routeWithoutAirport = -1;
        // The cast requires restoreState to be null or a FlightsSearchboxContract.State; any other
        // BaseState fails here with a ClassCastException.
        restoreState((FlightsSearchboxContract.State) restoreState);
        this.lastSearchStorage = lastSearchStorage;
        // Registration with the view comes last, once every field the presenter reads is assigned.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        loadRoutes();
        // Subscribing after loadRoutes means the first render comes from loadRoutes, and only
        // later storage changes arrive through the listener methods.
        temporarySearchStorage.addListener(this);
    }

    @Override
    public void stop() {
        temporarySearchStorage.removeListener(this);
    }

    @Override
    public FlightsSearchboxContract.State getState() {
        return new FlightsSearchboxState(routeWithoutAirport, isOriginWithoutAirport);
    }

    @Override
    public void restoreState(FlightsSearchboxContract.State state) {
        if (state != null) {
            routeWithoutAirport = state.getRouteWithoutAirport();
            isOriginWithoutAirport = state.isOriginWithoutAirport();
        }
    }

    @Override
    public void loadRoutes() {
        view.showRoutes(temporarySearchStorage.getRoutes());
        view.showDistribution(temporarySearchStorage.getDistribution());
        view.setDistributionEnabled(temporarySearchStorage.isDatesSearch());

        showPreviouslySearchedCities();

        // Re-opens the picker for a pending choice, e.g. after restoreState. get throws if the
        // saved index is no longer within the current route list; a null city at that end is
        // logged and the pending index cleared instead.
        if (routeWithoutAirport >= 0) {
            AutocompleteItem item;
            if (isOriginWithoutAirport) {
                item = temporarySearchStorage.getRoutes().get(routeWithoutAirport).getOrigin();
            } else {
                item = temporarySearchStorage.getRoutes().get(routeWithoutAirport).getDestination();
            }
            if(item!=null){
                view.showNearAirportPicker(item);
            } else {
                LoggerUtils.logHandledException(LOGGER,
                        new IllegalStateException("Item without airport expected but no AutocompleteItem found"));
                routeWithoutAirport = -1;
            }
        }
    }

    private void showPreviouslySearchedCities() {
        view.showPreviouslySearchedCities(temporarySearchStorage.getPreviouslySearchedCities());
    }

    @Override
    public void changeDistribution(@NonNull Distribution distribution) {
        temporarySearchStorage.setDistribution(distribution);
    }

    /**
     * A picker is needed only when all four checks pass: the item is in neither recent-city list,
     * is not itself an airport and has no airport. The contains calls rely on AutocompleteItem
     * equality.
     */
    protected boolean isChooseAirportRequired(@NonNull AutocompleteItem item) {
        return !temporarySearchStorage.getLastSearchedCities().contains(item)
                && !temporarySearchStorage.getPreviouslySearchedCities().contains(item)
                && !item.isAirport() && !item.hasAirport();
    }

    @Override
    public void changeRouteOrigin(int position, @NonNull AutocompleteItem origin) {
        temporarySearchStorage.setRouteOrigin(position, origin);
        // Any selection that needs no picker resets the pending index to -1, even when the pending
        // choice belonged to a different route.
        if (isChooseAirportRequired(origin)) {
            routeWithoutAirport = position;
            isOriginWithoutAirport = true;
            view.showNearAirportPicker(origin);
        } else {
            routeWithoutAirport = -1;
        }
    }

    @Override
    public void changeRouteDestination(int position, @NonNull AutocompleteItem destination) {
        temporarySearchStorage.setRouteDestination(position, destination);
        if (isChooseAirportRequired(destination)) {
            routeWithoutAirport = position;
            isOriginWithoutAirport = false;
            view.showNearAirportPicker(destination);
        } else {
            routeWithoutAirport = -1;
        }
    }

    @Override
    public void changeRouteDate(int position, @NonNull Date departureDate) {
        SboxAppModule.get().getAnalyticsSender().trackDatepickerApply(PRODUCT_TYPE);

        // The stored date is read before writing; if it is null, equals returns false, so the new
        // date counts as a change and is stored. Re-picking the same date is tracked as unchanged
        // and leaves storage untouched.
        boolean dateChanged = !departureDate.equals(temporarySearchStorage.getRoutes().get(position).getDepartureDate());
        
        SboxAppModule.get().getAnalyticsSender().trackDatepickerChanged(PRODUCT_TYPE, dateChanged);
        
        if (dateChanged) {
            temporarySearchStorage.setRouteDate(position, departureDate);
        }
    }

    protected CurrentConfiguration getCurrentConfiguration() {
        return CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
    }

    protected Date getMinSearchDate() {
        return ProductTypeUtils.getMinAnticipation(getCurrentConfiguration(), this.PRODUCT_TYPE);
    }

    /**
     * isStart plays no part in the result; both ends share the product-wide limit.
     */
    protected Date getMaxSearchDate(boolean isStart) {
        return getSearchDateLimt(this.PRODUCT_TYPE);
    }

    protected Date getSearchDateLimt(ProductType productType) {
        // Time is truncated first, so the limit is midnight today plus the configured day count,
        // e.g. a limit of 330 gives midnight 330 days ahead whatever the current hour.
        Date nowDate = DateUtils.truncateTime(DateUtils.now());
        return DateUtils.addDays(nowDate, ProductTypeUtils.getDaysSearchLimit(productType));
    }

    /**
     * Minimum gap in days between departure and return; 0 lets the return fall on the departure
     * day.
     */
    protected int getTripMinDuration() {
        return 0;
    }

    @Override public void openCalendar(Fragment fragment, boolean isStart, int route) {
        Date minDate = getMinSearchDate();
        Date maxDate = null;
        // Route 0 is read on every call, so at least one route must exist even when a later route
        // is opened.
        Date departureDate = temporarySearchStorage.getRoutes().get(0).getDepartureDate();
        Date tripReturnDate = null;
        Date initalDepartureDate = null;
        
        // Minimum date, in order of priority: for a later leg, the previous leg's date when set;
        // for a return pick, route 0's departure plus getTripMinDuration; otherwise the configured
        // minimum anticipation. E.g. route 2 with route 1 on day D gives min D.
        if (route > 0 && temporarySearchStorage.getRoutes().get(route-1).getDepartureDate()!=null) {
            minDate = temporarySearchStorage.getRoutes().get(route-1).getDepartureDate();
        } else if(!isStart) {
            if(departureDate!=null){
                int tripMinDuration = getTripMinDuration();
                if(tripMinDuration==0){
                    minDate = departureDate;
                }else {
                    minDate = DateUtils.addDays(departureDate, tripMinDuration);
                }
            }
        }

        maxDate = getMaxSearchDate(isStart);

        // The return date lives outside the routes, so only the return pick on route 0 reads it;
        // all other picks start from that route's own departure date.
        if (!isStart && route == 0) {
            tripReturnDate = temporarySearchStorage.getReturnDate();
        } else {
            tripReturnDate = temporarySearchStorage.getRoutes().get(route).getDepartureDate();
        }
        // With no date yet selected, the calendar opens on the minimum date.
        initalDepartureDate = (tripReturnDate != null) ? tripReturnDate : minDate;

        SboxAppModule.get().getAnalyticsSender().trackSelectDatePicker(PRODUCT_TYPE, isStart);
        view.startCalendarActivity(isStart, initalDepartureDate, minDate, maxDate);
    }

    @Override
    public void openDistributionDialog(Fragment fragment) {
        SboxAppModule.get().getAnalyticsSender().trackSelectDistributionPicker(PRODUCT_TYPE);
        view.startDistributionActivity(getTemporarySearchStorage().getDistribution());
    }

    @Override
    public void changeAirportForDestination(IAirport airport) {
        // Applies to whichever end is pending, despite the method's name, and does nothing when no
        // choice is pending. The airport item goes through the same setter, which recomputes the
        // pending index.
        if (routeWithoutAirport >= 0) {
            if (isOriginWithoutAirport) {
                changeRouteOrigin(routeWithoutAirport, AutocompleteItem.createAirportAutocomplete(airport));
            } else {
                changeRouteDestination(routeWithoutAirport, AutocompleteItem.createAirportAutocomplete(airport));
            }
        }
    }

    @Override public void goToSearch() {
        boolean isValid = innerValidate();
        
        if (isValid) {
            // The URL is built only after validation passes, and the search is stored only after
            // the view has been asked to open it.
            String dynamicUrl = buildSearchUrl();
            SboxAppModule.get().getAnalyticsSender().trackSearchSelected(PRODUCT_TYPE, dynamicUrl);
            view.startActivity(dynamicUrl);
            lastSearchStorage.storeSearch(temporarySearchStorage.getUnifiedSearch());
        }
    }

    @NonNull
    protected abstract String buildSearchUrl();

    private boolean innerValidate() {
        // Six slots, all starting at zero; the subclass's validateInput fills them, and the view
        // receives the array only when validation fails.
        int[] errorsArray = new int[6];
        Arrays.fill(errorsArray, 0);

        boolean isValid = validateInput(errorsArray);

        if (! isValid) {
            view.showErrors(errorsArray);
        }
        return isValid;
    }

    protected abstract boolean validateInput(int[] errors);
    
    // Error flags: 1 origin empty, 2 destination empty, 4 origin equals destination,
    // 8 departure date empty, 0x10 return date empty
    protected int validateSimpleSearchBox(int[] errors, TripType selectedTripType, IRoute route) {
        // Flags are ORed into errors[0], so bits already set by the caller are kept. The method
        // returns the combined bits and leaves deciding validity to the caller.
        if (route.getOriginCode() == null) {
            errors[0] |= 1;
            SboxAppModule.get().getAnalyticsSender().trackValidationAutocompleteEmpty(PRODUCT_TYPE, true);
        }
        if (route.getDestinationCode() == null) {
            errors[0] |= 2;
            SboxAppModule.get().getAnalyticsSender().trackValidationAutocompleteEmpty(PRODUCT_TYPE, false);
        }
        // Equality is checked only for a non-null origin, so a route with both ends empty gets 1|2
        // = 3 without the 4 bit.
        if (route.getOriginCode() != null && route.getOriginCode().equals(route.getDestinationCode())) {
            errors[0] |= 4;
            SboxAppModule.get().getAnalyticsSender().trackValidationAutocompleteEqual(PRODUCT_TYPE);
        }

        // Date checks run only for one-way trips or when date search is on. E.g. a one-way route
        // with no origin and no departure date yields 1|8 = 9.
        if (TripType.ONEWAY.equals(selectedTripType) || temporarySearchStorage.isDatesSearch()) {
            if (route.getDepartureDate() == null) {
                errors[0] |= 8;
            }
            // A return date is required only for non-one-way trips, since one-way trips have no
            // return.
            if (!TripType.ONEWAY.equals(selectedTripType) && temporarySearchStorage.getReturnDate() == null) {
                errors[0] |= 0x10;
            }

            // 0x18 is 8|0x10, so a single analytics event covers a missing departure date, a
            // missing return date, or both.
            if ((errors[0] & 0x18)!=0) {
                SboxAppModule.get().getAnalyticsSender().trackValidationDatepickerEmpty(PRODUCT_TYPE);
            }
        }
        
        return errors[0];
    }

    // BEGIN StorageListener
    @Override
    public void onDistributionChanged(@NonNull Distribution distribution) {
        // Storage callbacks forward the new values straight to the view; the presenter keeps no
        // copy of them.
        view.showDistribution(distribution);
    }

    @Override
    public void onReturnDateChanged(@Nullable Date returnDate) {
    }

    @Override
    public void onRoutesChanged(@NonNull List<? extends IRoute> routes) {
        view.showRoutes(routes);
    }

    @Override
    public void onTripTypeChanged(@NonNull TripType tripType) {
    }

    @Override
    public void onIsDateSearchChanged(boolean isDatesSearch) {
        view.setDistributionEnabled(isDatesSearch);
    }

    @Override
    public void onPreviouslySearchedCitiesChanged(List<AutocompleteItem> previouslySearchedCities) {
        view.showPreviouslySearchedCities(previouslySearchedCities);
    }

    @Override
    public void onFlightPlusHotelEnabled(boolean flightsPlusHotelEnabled) {
    
    }

    // END StorageListener

    public V getView() {
        return view;
    }

    public FlightsTemporarySearchStorage getTemporarySearchStorage() {
        return temporarySearchStorage;
    }
}
