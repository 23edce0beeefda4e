/*
 * Connects the flights searchbox view to FlightsTemporarySearchStorage and to the stored last
 * search. start records the shown tab, subscribes a listener and, only while the storage is
 * untouched, asks lastSearchStorage for the last search; it then draws the view and title. The
 * load callback fills in the previously searched cities and, if the form is still untouched and
 * the view is not being edited, applies the last search or a default origin. Trip type changes
 * from the view go into the storage, whose notification redraws the view through the listener.
 * stop removes that listener; calling start twice without stop adds it twice.
 */
package com.ixnerex.sbox.ui.flights;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.ixnerex.sbox.application.SboxAppModule;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.TripType;
import com.ixnerex.sbox.repository.AbstractLastSearchStorage;
import com.ixnerex.sbox.repository.UnifiedSearch;
import com.ixnerex.sbox.ui.BaseContract;

import java.util.List;

public class MainFlightsSearchboxPresenter implements BaseContract.BasePresenter, MainFlightsSearchboxContract.Presenter, AbstractLastSearchStorage.LastSearchLoadListener<UnifiedSearch> {

    private final AbstractLastSearchStorage<UnifiedSearch> lastSearchStorage;
    private final MainFlightsSearchboxContract.View view;
    private FlightsTemporarySearchStorage.SearchStorageListener searchStorageListener;
    private FlightsTemporarySearchStorage temporarySearchStorage;

    public MainFlightsSearchboxPresenter(AbstractLastSearchStorage<UnifiedSearch> lastSearchStorage,
                                         @NonNull MainFlightsSearchboxContract.View view,
                                         FlightsTemporarySearchStorage temporarySearchStorage) {

        this.view = view;
        this.lastSearchStorage = lastSearchStorage;
        this.temporarySearchStorage = temporarySearchStorage;
        // Created once so that stop removes the same instance start added.
        this.searchStorageListener = createSearchStorageListener();
        view.setPresenter(this);
    }

    @Override
    public void start() {
        SboxAppModule.get().getAnalyticsSender().trackFlightsShowTab(temporarySearchStorage.getTripType());
        temporarySearchStorage.addListener(searchStorageListener);
        // Skips loading once the form has been changed, so a restored or edited form is not
        // overwritten.
        if (temporarySearchStorage.hasInitialState()) {
            lastSearchStorage.getLastSearch(this);
        }
        view.showSearchView(temporarySearchStorage.getTripType());
        updateSearchTitle();
    }

    @Override
    public void stop() {
        temporarySearchStorage.removeListener(searchStorageListener);
    }

    @Override
    public void onLastSearchLoaded(UnifiedSearch lastSearch, AutocompleteItem defaultOrigin, List<AutocompleteItem> previouslySearchedCities) {
        temporarySearchStorage.setPreviouslySearchedCities(previouslySearchedCities);
        // hasInitialState is checked again when the result arrives. setPreviouslySearchedCities
        // just before does not clear it, since the storage's inner listener ignores that callback.
        if (temporarySearchStorage.hasInitialState() && !view.isEditing()) {
            if (lastSearch != null) {
                handleLastSearch(lastSearch);
            } else {
                setDefaultOrigin(defaultOrigin);
            }
        }
    }

    @UiThread
    void setDefaultOrigin(AutocompleteItem defaultOrigin) {
        if (defaultOrigin != null) {
            temporarySearchStorage.setRouteOrigin(0, defaultOrigin);
        }
    }

    private void handleLastSearch(UnifiedSearch lastSearch) {
        temporarySearchStorage.updateFrom(lastSearch);
    }

    /**
     * A different trip type is written to storage, which notifies the listener below to show the
     * matching view and title, and a tab selection is tracked. The show-tab event is tracked on
     * every call.
     */
    @Override
    public void onSearchViewShowed(@NonNull TripType tripType) {
        if (!tripType.equals(this.temporarySearchStorage.getTripType())) {
            temporarySearchStorage.setTripType(tripType);
            SboxAppModule.get().getAnalyticsSender().trackFlightsSelectTab(tripType);
        }
        SboxAppModule.get().getAnalyticsSender().trackFlightsShowTab(tripType);
    }

    protected void onTripTypeChanged(@NonNull TripType tripType) {
        this.view.showSearchView(tripType);
    }

    protected void updateSearchTitle() {
        view.showTitleFor(temporarySearchStorage.getTripType(), temporarySearchStorage.isFlightPlusHotel());
    }

    private FlightsTemporarySearchStorage.SearchStorageListener createSearchStorageListener() {
        // Overrides only the trip-type and flight-plus-hotel callbacks, the two values that affect
        // what the view shows.
        return new FlightsTemporarySearchStorage.SimpleSearchStorageListener() {

            @Override
            public void onTripTypeChanged(@NonNull TripType tripType) {
                MainFlightsSearchboxPresenter.this.onTripTypeChanged(tripType);
                updateSearchTitle();
            }

            @Override
            public void onFlightPlusHotelEnabled(boolean flightPlusHotel) {
                updateSearchTitle();
            }

        };
    }

}
