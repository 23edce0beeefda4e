/*
 * Holds the hotel search being edited and keeps the view in step with it. Each change method
 * updates the HotelSearch, shows the new value and calls onChange, which marks the search as
 * touched and narrows any errors already shown. validate builds a HotelErrorMessage bit set, and
 * openSearch either starts a nearby search from the device location or builds a result URL. State
 * comes in through restoreState or the last-search callback and goes out through getState. Full
 * view refreshes and error display wait until start() has run.
 */
package com.ixnerex.sbox.ui.hotels;

import static com.ixnerex.sbox.ui.hotels.HotelErrorMessage.ERROR_CHECKIN_CHECKOUT_DATE_EQUALS;
import static com.ixnerex.sbox.ui.hotels.HotelErrorMessage.ERROR_CHECKOUT_DATE_LIMIT_REACHED;
import static com.ixnerex.sbox.ui.hotels.HotelErrorMessage.ERROR_MASK_CHECKIN;
import static com.ixnerex.sbox.ui.hotels.HotelErrorMessage.ERROR_MASK_CHECKOUT;
import static com.ixnerex.sbox.ui.hotels.HotelErrorMessage.ERROR_MASK_DATE_EMPTY_ANY;
import static com.ixnerex.sbox.ui.hotels.HotelErrorMessage.ERROR_MASK_DEST;
import static com.ixnerex.sbox.ui.hotels.HotelErrorMessage.OK;

import android.location.Location;
import android.support.annotation.NonNull;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.application.SboxAppModule;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.domain.distribution.SimpleDistribution;
import com.ixnerex.sbox.domain.hotels.HotelSearch;
import com.ixnerex.sbox.repository.AbstractLastSearchStorage;
import com.ixnerex.sbox.ui.ExtendedSearchBoxPresenter;
import com.ixnerex.sbox.uri.DistributionUriSegmentGenerator;
import com.ixnerex.sbox.uri.HotelResultUriGenerator;
import com.ixnerex.sbox.util.LocationHelper;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;

public class HotelSearchBoxPresenter extends ExtendedSearchBoxPresenter<HotelSearch, HotelSearchBoxContract.View> implements HotelSearchBoxContract.Presenter, AbstractLastSearchStorage.LastSearchLoadListener<HotelSearch> {

    private static final Logger LOGGER = LoggerUtils.getLogger(HotelSearchBoxPresenter.class);
    /**
     * Used for new searches and, when dates are off, for nearby searches.
     */
    private static final Distribution DEFAULT_DISTRIBUTION = new SimpleDistribution(2);

    /**
     * Edited in place by the change methods and replaced wholesale by changeHotelSearch.
     */
    private HotelSearch hotelSearch;
    private AutocompleteItem nearAutocomplete;
    /**
     * Null until a last search loads or state is restored; start() skips showing it while it is
     * null.
     */
    private List<AutocompleteItem> previouslySearchedCities;
    @HotelErrorMessage
    private int errors = 0;
    /**
     * True until the first onChange. Together with errors == 0, it marks the untouched default
     * search.
     */
    private boolean initialHotelSearch = true;
    private boolean started = false;
    private LocationHelper locationHelper;

    HotelSearchBoxPresenter(@NonNull HotelSearchBoxContract.View view, @NonNull AbstractLastSearchStorage<HotelSearch> lastSearchStorage, LocationHelper locationHelper, AutocompleteItem nearAutocomplete) {
        super(ProductType.HOTEL, view, lastSearchStorage);
        this.locationHelper = locationHelper;
        this.nearAutocomplete = nearAutocomplete;

        // The default search has dates on and DEFAULT_DISTRIBUTION set.
        this.hotelSearch = createDefaulHotelSearch();
    }

    @Override
    public void start() {
        super.start();

        started = true;

        if (previouslySearchedCities != null) {
            view.showPreviouslySearchedCities(previouslySearchedCities);
        }

        // Pushes the whole model to the view, covering anything restored before start, then shows
        // any restored errors.
        refreshView();
        showErrors();
    }

    @Override
    public void stop() {
        super.stop();

        started = false;
    }

    @Override
    protected boolean hasInitialState() {
        // getState saves nothing while this holds, and a loaded last search may replace the
        // current one.
        return initialHotelSearch && errors == 0;
    }

    @Override
    public void onLastSearchLoaded(HotelSearch hotelSearch, AutocompleteItem defaultOrigin, List<AutocompleteItem> previouslySearchedCities) {
        this.previouslySearchedCities = previouslySearchedCities;

        // A loaded search replaces the current one only if the user has changed nothing, has no
        // errors and is not typing a destination. Without a last search, the nearby item is used
        // when a location is known.
        if (hasInitialState() && !view.isEditing()) {
            if (hotelSearch != null) {
                changeHotelSearch(hotelSearch);
            } else if (locationHelper.getLocation() != null) {
                changeDestination(nearAutocomplete);
            }
        }

        // Shown even when the search itself was not replaced.
        view.showPreviouslySearchedCities(previouslySearchedCities);
    }

    @Override
    public HotelSearchBoxContract.State getState() {
        return !hasInitialState() ? new HotelSearchState(hotelSearch, errors, previouslySearchedCities) : null;
    }

    @Override
    public void restoreState(HotelSearchBoxContract.State state) {
        if (state != null) {
            // errors are set before changeHotelSearch so that its onChange rechecks them against
            // the restored search.
            this.errors = state.getErrors();
            this.previouslySearchedCities = state.getPreviouslySearchedCities();

            changeHotelSearch(state.getHotelSearch());
        }
    }

    @Override
    public void changeDestination(@NonNull AutocompleteItem destination) {
        hotelSearch.setDestination(destination);
        view.showDestination(destination);
        onChange();
    }

    @Override
    public void changeCheckinDate(@NonNull Date checkinDate) {
        hotelSearch.setCheckin(checkinDate);
        view.showCheckinDate(checkinDate);
        // A checkout earlier than the minimum allowed for the new check-in is cleared in both the
        // model and the view.
        Date checkout = hotelSearch.getCheckout();
        if (checkout != null) {
            Date minCheckoutDate = getMinSearchDate(false, checkinDate);
            if (DateUtils.isBefore(checkout,minCheckoutDate)){
                hotelSearch.setCheckout(null);
                view.showCheckoutDate(null);
            }
        }
        onChange();
    }

    @Override
    public void changeCheckoutDate(@NonNull Date checkoutDate) {
        hotelSearch.setCheckout(checkoutDate);
        view.showCheckoutDate(checkoutDate);
        onChange();
    }

    @Override
    public void setDateSearch(boolean enabled) {
        hotelSearch.setDatesSearch(enabled);
        view.setDatesEnabled(enabled);
        onChange();
    }

    @Override
    public void changeDistribution(@NonNull Distribution distribution) {
        hotelSearch.setDistribution(distribution);
        view.showDistribution(distribution);
        onChange();
    }

    @Override
    public void openDistributionDialog() {
        openDistributionDialog(hotelSearch.getDistribution());
    }

    @Override
    public void openCalendar(boolean isStart) {
        Date startDate = hotelSearch.getCheckin();
        // The current check-in is always passed as the start date, whichever calendar opens.
        openCalendar(isStart, isStart ? hotelSearch.getCheckin() : hotelSearch.getCheckout(), startDate);
    }

    @Override
    protected void openSearch() {
        // The nearby path gets the current search, so its dates and distribution are used when
        // dates are on.
        if (hotelSearch.isLocationSearch()) {
            searchNearbyHotel(hotelSearch);
        } else {
            String url = buildSearchUrl();

            view.startActivity(url);

            // Tracked only on the URL path; the nearby path tracks its own event.
            SboxAppModule.get().getAnalyticsSender().trackHotelSearchSelected(hotelSearch);
        }
    }

    @Override
    public void searchHotelForTonight() {
        searchNearbyHotel(null);
    }

    private void changeHotelSearch(HotelSearch hotelSearch) {
        // Null is ignored. sanitize runs before the swap, and refreshView is skipped before
        // start() because start() refreshes anyway.
        if (hotelSearch != null) {
            sanitize(hotelSearch);
            this.hotelSearch = hotelSearch;

            if (isStarted()) {
                refreshView();
            }

            onChange();
        }
    }

    private void onChange() {
        // Every change clears this, including restores and loaded searches, so getState saves from
        // then on.
        initialHotelSearch = false;

        updateErrorsIfNeeded();
    }

    private boolean isStarted() {
        return started;
    }

    private void refreshView() {
        view.showDestination(hotelSearch.getDestination());
        view.showCheckinDate(hotelSearch.getCheckin());
        view.showCheckoutDate(hotelSearch.getCheckout());
        view.showDistribution(hotelSearch.getDistribution());
        view.setDatesEnabled(hotelSearch.isDatesSearch());
    }

    @Override
    protected String buildSearchUrl() {
        HotelResultUriGenerator uriGenerator = new HotelResultUriGenerator();

        AutocompleteItem destination = hotelSearch.getDestination();

        uriGenerator.setSpecificHotel(destination.isHotel());
        uriGenerator.setDestination(Long.toString(destination.getId()));
        // With dates off, the URL is a landing page without check-in, checkout or distribution.
        uriGenerator.setLanding(!hotelSearch.isDatesSearch());

        if (hotelSearch.isDatesSearch()) {
            uriGenerator.setCheckIn(hotelSearch.getCheckin())
                    .setCheckOut(hotelSearch.getCheckout())
                    .setHotelDistribution(DistributionUriSegmentGenerator.buildHotelDistributionSegment(hotelSearch
                            .getDistribution()));
        }

        return uriGenerator.build();
    }

    private void searchNearbyHotel(HotelSearch hotelSearch) {
        // Nothing happens when location is unavailable. A null location after that check is only
        // logged.
        if (locationHelper.checkLocationAvailable()){
            Location location = locationHelper.getLocation();
            if (location != null) {
                Date checkin, checkout;
                Distribution distribution;
                // A null search (the tonight button) or one with dates off becomes today to today
                // plus one day with DEFAULT_DISTRIBUTION.
                if (hotelSearch != null && hotelSearch.isDatesSearch()) {
                    checkin = hotelSearch.getCheckin();
                    checkout = hotelSearch.getCheckout();
                    distribution = hotelSearch.getDistribution();
                } else {
                    checkin = DateUtils.today();
                    checkout = DateUtils.addDays(checkin, 1);
                    distribution = DEFAULT_DISTRIBUTION;
                }

                view.startNearbyHotelSearch(location.getLatitude(), location.getLongitude(),
                        checkin, checkout,
                        DistributionUriSegmentGenerator.buildHotelDistributionSegment(distribution));


                if (hotelSearch != null) {
                    SboxAppModule.get().getAnalyticsSender().trackHotelSearchSelected(hotelSearch);
                } else {
                    SboxAppModule.get().getAnalyticsSender().trackHotelSelectNearby();
                }
            } else {
                LoggerUtils.logWarningException(LOGGER, "Unexpected null location for nearby hotel search");
            }
        }
    }

    @HotelErrorMessage
    private int checkErrors() {
        @HotelErrorMessage
        int errors = OK;

        if (hotelSearch.getDestination() == null) {
            errors |= ERROR_MASK_DEST;
        }
        if (hotelSearch.isDatesSearch()){
            if (hotelSearch.getCheckin() == null) {
                errors |= ERROR_MASK_CHECKIN;
            }

            if (hotelSearch.getCheckout() == null) {
                errors |= ERROR_MASK_CHECKOUT;
            }

            Date checkin = hotelSearch.getCheckin();
            Date checkout = hotelSearch.getCheckout();

            if (checkin != null && checkout != null) {

                // Fewer days than the minimum trip length sets 8, and more than the maximum sets
                // 16; both need both dates present.
                if (DateUtils.differenceInDays(checkin, checkout).intValue() < getTripMinDuration()) {
                    errors |= ERROR_CHECKIN_CHECKOUT_DATE_EQUALS;
                }

                if (DateUtils.differenceInDays(checkin, checkout).intValue() > getTripMaxDuration()) {
                    errors |= ERROR_CHECKOUT_DATE_LIMIT_REACHED;
                }

            }
        }

        return errors;
    }

    @Override
    protected boolean validate() {
        // The only place new error bits appear; updateErrorsIfNeeded can only remove them.
        errors = checkErrors();

        return errors == OK;
    }

    @Override
    protected void storeSearch(@NonNull AbstractLastSearchStorage<HotelSearch> lastSearchStorage) {
        lastSearchStorage.storeSearch(hotelSearch);
    }

    private void updateErrorsIfNeeded() {
        if (errors != OK) {
            @HotelErrorMessage
            int updatedErrors = errors & checkErrors();

            if (errors != updatedErrors) {
                errors = updatedErrors;
                showErrors();
            }
        }
    }

    private void sanitize(HotelSearch hotelSearch) {
        // Drops stored dates that fall before the allowed minimums, as in a search restored or
        // loaded from an earlier day. The checkout minimum is computed from the check-in read at
        // the start.
        Date checkin = hotelSearch.getCheckin();
        Date minDate = getMinSearchDate(true, checkin);
        if (checkin != null && DateUtils.isBefore(checkin, minDate)) {
            hotelSearch.setCheckin(null);
        }
        Date checkout = hotelSearch.getCheckout();
        if (checkout != null) {
            Date minCheckoutDate = getMinSearchDate(false, checkin);
            if(DateUtils.isBefore(checkout,minCheckoutDate)){
                hotelSearch.setCheckout(null);
            }
        }
    }

    @Override
    protected void trackErrors() {
        // Only empty-field errors are tracked; range errors send no event.
        if ((errors & ERROR_MASK_DEST) != 0) {
            SboxAppModule.get().getAnalyticsSender().trackValidationAutocompleteEmpty(productType, false);
        }

        if ((errors & ERROR_MASK_DATE_EMPTY_ANY) != 0) {
            SboxAppModule.get().getAnalyticsSender().trackValidationDatepickerEmpty(productType);
        }
    }

    @Override
    protected void showErrors() {
        // Before start() errors are kept but not shown, and start() shows them.
        if (isStarted()) {
            view.showErrors(errors);
        }
    }

    private HotelSearch createDefaulHotelSearch() {
        HotelSearch hotelSearch = new HotelSearch();
        hotelSearch.setDatesSearch(true);
        hotelSearch.setDistribution(DEFAULT_DISTRIBUTION);
        return hotelSearch;
    }
}
