/*
 * Declares every search-box analytics event the screens can report, one method per user action or
 * validation failure, on top of the BaseAnalyticsTracker contract. SboxDefaultAnalyticsTracker
 * implements all of them as no-ops. SboxAdjustTracker and SboxGoogleAnalyticsTracker extend it and
 * each override just the events they send, so callers invoke the same method whichever tracker
 * receives it.
 */
package com.ixnerex.sbox.analytics;

import com.ixnerex.commons.java.analytics.BaseAnalyticsTracker;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.TripType;
import com.ixnerex.sbox.domain.hotels.HotelSearch;

public interface SboxAnalyticsTracker extends BaseAnalyticsTracker {

    void trackSearchBoxShow(ProductType product); // Abrir la caja
    void trackOpenSearch(ProductType productType);

    void trackBackToHome(ProductType product); // Back to home
    void trackSearchSelected(ProductType productType, String target);

    /**
     * isOrigin tells the origin field from the destination field; isStart below does the same for
     * the start and end date.
     */
    void trackSelectAutocomplete(ProductType product, boolean isOrigin);
    void trackSelectDatePicker(ProductType product, boolean isStart);
    void trackSelectDistributionPicker(ProductType product);
    void trackAutocompleteCancel(ProductType product, boolean isOrigin);
    /**
     * position is the index of the chosen last search; the Google tracker appends it to the label,
     * so 2 gives "lastSearch|P2".
     */
    void trackAutocompleteLastSearchSelected(ProductType product, boolean isOrigin, int position);
    void trackAutocompleteSelected(ProductType product, boolean isOrigin, AutocompleteItem.Type type);
    void trackDatepickerClose(ProductType product);
    void trackDatepickerApply(ProductType product);

    void trackValidationAutocompleteEmpty(ProductType product, boolean isOrigin);
    void trackValidationAutocompleteEqual(ProductType product);
    void trackValidationDatepickerEmpty(ProductType product);
    void trackValidationDatepickerNonconsecutive(ProductType product);
    void trackValidationDistribMissingMinorAge(ProductType product);
    /**
     * The boolean says whether the user actually changed the dates or distribution, so one method
     * reports both outcomes.
     */
    void trackDatepickerChanged(ProductType product, boolean userChooseADate);
    void trackDistribChanged(ProductType product, boolean userDidChange);

    /**
     * Flight-only events take no product; implementations fix the product themselves.
     */
    void trackFlightsShowTab(TripType tripType);
    void trackFlightsSelectTab(TripType tripType);
    void trackFlightsAddRoute();
    void trackFlightsRemoveRoute();

    void trackDatepickerChangedDefault(ProductType product);
    void trackValidationFlightsDistribTooManyBabies();
    void trackFlightsAddHotel();
    void trackFlightDeleteHotel();
    void trackValidationPackageDistribTooManyPassengers();
    void trackDistribClose(ProductType productType);
    void trackDistribApply(ProductType productType);
    void trackDistribAddAdult(ProductType productType);
    void trackDistribRemoveAdult(ProductType productType);
    void trackDistribAddMinor(ProductType productType);
    void trackDistribRemoveMinor(ProductType productType);
    void trackDistribSetMinorAge(ProductType productType);
    void trackDistribAddRoom(ProductType productType);
    void trackDistribRemoveRoom(ProductType productType);

    void trackHotelSelectNearby();
    void trackHotelSearchSelected(HotelSearch hotelSearch);

}
