/*
 * Reports search-box interactions as category, action and label triples through
 * AppModuleAnalyticsHelper. Each override picks an action and optional label from
 * SboxGoogleAnalyticsConstants and funnels into the three-argument sendEvent, which builds the
 * category as CATEGORY_BASE plus the product alias from ProductTypeTrackingMapper. Events that
 * carry no product parameter are pinned to FLIGHT, PACKAGE or HOTEL, and hotel searches get a
 * label derived from the HotelSearch flags. trackOpenSearch is the only event not overridden, so
 * it stays a no-op here.
 */
package com.ixnerex.sbox.analytics.google;

import android.support.annotation.NonNull;

import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.analytics.ProductTypeTrackingMapper;
import com.ixnerex.sbox.analytics.SboxDefaultAnalyticsTracker;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.TripType;
import com.ixnerex.sbox.domain.hotels.HotelSearch;

import static com.ixnerex.sbox.analytics.google.SboxGoogleAnalyticsConstants.*;

public final class SboxGoogleAnalyticsTracker extends SboxDefaultAnalyticsTracker {

    /**
     * Receives every event; the tracker keeps no other state.
     */
    private final AppModuleAnalyticsHelper helper;

    public SboxGoogleAnalyticsTracker(final AppModuleAnalyticsHelper helper) {
        this.helper = helper;
    }

    @Override
    public Boolean isEnabled() {
        return helper.isEnabled();
    }

    @Override
    public void trackBackToHome(final ProductType product) {
        // Back to home
        sendEvent(product, ACTION_BACK_TO_HOME);
    }

    @Override
    public void trackSearchSelected(final ProductType productType, final String target) {
        // target goes out unchanged as the label, so whatever the caller passes, null included, is
        // what gets reported.
        sendEvent(productType, ACTION_SEARCH, target);
    }

    @Override
    public void trackSelectAutocomplete(final ProductType product, final boolean isOrigin) {
        // Example: isOrigin true sends action "selectAutocomplete" with label "origin", false
        // sends it with "destination".
        sendEvent(product, ACTION_SELECT_AUTOCOMPLETE, (isOrigin ? LABEL_ORIGIN : LABEL_DESTINATION));
    }

    @Override
    public void trackSelectDatePicker(final ProductType product, final boolean isStart) {
        sendEvent(product, ACTION_SELECT_DATEPICKER, (isStart ? LABEL_START : LABEL_END));
    }

    @Override
    public void trackSelectDistributionPicker(final ProductType product) {
        sendEvent(product, ACTION_SELECT_DISTRIB_PICKER);
    }

    @Override
    public void trackSearchBoxShow(final ProductType product) {
        sendEvent(product, ACTION_SHOW);
    }

    @Override
    public void trackFlightsShowTab(final TripType tripType) {
        // Shares ACTION_SHOW with trackSearchBoxShow for FLIGHT; only the trip-type label tells a
        // tab shown from the box shown, whose label is null.
        sendEvent(ProductType.FLIGHT, ACTION_SHOW, tripType.getTrackingName());
    }

    @Override
    public void trackFlightsSelectTab(final TripType tripType) {
        // tripType must be non-null, since its tracking name is read directly.
        sendEvent(ProductType.FLIGHT, ACTION_FLG_SELECT_TAB, tripType.getTrackingName());
    }

    @Override
    public void trackFlightsAddRoute() {
        sendEvent(ProductType.FLIGHT, ACTION_FLG_ADD_ROUTE);
    }

    @Override
    public void trackFlightsRemoveRoute() {
        sendEvent(ProductType.FLIGHT, ACTION_FLG_DEL_ROUTE);
    }

    @Override
    public void trackDistribClose(final ProductType productType) {
        // Every distribution-picker event uses the same action and differs only by label, so the
        // label alone identifies the step.
        sendEvent(productType, ACTION_SELECT_DISTRIB_PICKER, LABEL_CLOSE);
    }

    @Override
    public void trackDistribApply(final ProductType productType) {
        sendEvent(productType, ACTION_SELECT_DISTRIB_PICKER, LABEL_APPLY);
    }

    @Override
    public void trackDistribAddAdult(final ProductType productType) {
        sendEvent(productType, ACTION_SELECT_DISTRIB_PICKER, LABEL_DISTRIB_ADD_ADULT);
    }

    @Override
    public void trackDistribRemoveAdult(final ProductType productType) {
        sendEvent(productType, ACTION_SELECT_DISTRIB_PICKER, LABEL_DISTRIB_DEL_ADULT);
    }

    @Override
    public void trackDistribAddMinor(final ProductType productType) {
        sendEvent(productType, ACTION_SELECT_DISTRIB_PICKER, LABEL_DISTRIB_ADD_MINOR);
    }

    @Override
    public void trackDistribRemoveMinor(final ProductType productType) {
        sendEvent(productType, ACTION_SELECT_DISTRIB_PICKER, LABEL_DISTRIB_DEL_MINOR);
    }

    @Override
    public void trackDistribSetMinorAge(final ProductType productType) {
        sendEvent(productType, ACTION_SELECT_DISTRIB_PICKER, LABEL_DISTRIB_MINOR_AGE);
    }

    @Override
    public void trackDistribChanged(final ProductType productType, final boolean userDidChange) {
        // One call reports both outcomes: true gives "changeDistributionPreference", false gives
        // "noSelectDistribution".
        sendEvent(productType, ACTION_SELECT_DISTRIB_PICKER, userDidChange ? LABEL_DISTRIB_CHANGE : LABEL_DISTRIB_NO_CHANGE);
    }

    @Override
    public void trackAutocompleteCancel(final ProductType product, final boolean isOrigin) {
        // Here the field decides the action, not the label: origin cancels go under
        // "selectAutocompleteOrigin", destination ones under "selectAutocompleteDestination", both
        // labelled "Cancel".
        sendEvent(product, (isOrigin ? ACTION_AUTOCOMPLETE_ORIGIN : ACTION_AUTOCOMPLETE_DESTINATION), LABEL_CANCEL);
    }

    @Override
    public void trackAutocompleteLastSearchSelected(final ProductType product, final boolean isOrigin, final int position) {
        // String concatenation of the prefix and the int, so position 3 on the destination field
        // sends "lastSearch|P3" under "selectAutocompleteDestination"; a negative index appears
        // as-is, e.g. "lastSearch|P-1".
        sendEvent(product, (isOrigin ? ACTION_AUTOCOMPLETE_ORIGIN : ACTION_AUTOCOMPLETE_DESTINATION), LABEL_AUTOCOMPLETE_LASTSEARCH + position);
    }

    @Override
    public void trackAutocompleteSelected(final ProductType product, final boolean isOrigin, final AutocompleteItem.Type type) {
        // The label comes from the item type's own tracking name, so type must be non-null.
        sendEvent(product, (isOrigin ? ACTION_AUTOCOMPLETE_ORIGIN : ACTION_AUTOCOMPLETE_DESTINATION), type.getTrackingName());
    }

    @Override
    public void trackDatepickerClose(final ProductType product) {
        sendEvent(product, ACTION_SELECT_DATEPICKER, LABEL_CLOSE);
    }

    @Override
    public void trackDatepickerApply(final ProductType product) {
        sendEvent(product, ACTION_SELECT_DATEPICKER, LABEL_APPLY);
    }

    @Override
    public void trackDatepickerChanged(final ProductType product, final boolean userChooseADate) {
        sendEvent(product, ACTION_SELECT_DATEPICKER, (userChooseADate ? LABEL_DATEPICKER_CHANGE : LABEL_DATEPICKER_NO_CHANGE));
    }

    @Override
    public void trackDatepickerChangedDefault(final ProductType product) {
        // Unlike trackDatepickerChanged, this always sends the "changeDatesPreference" label under
        // the datepicker action.
        sendEvent(product, ACTION_SELECT_DATEPICKER, LABEL_DATEPICKER_CHANGE_PREF);
    }

    @Override
    public void trackValidationAutocompleteEmpty(final ProductType product, final boolean isOrigin) {
        // Validation failures share ACTION_VALIDATION; the label names the check and, for empty
        // fields, which side was empty.
        sendEvent(product, ACTION_VALIDATION, (isOrigin ? LABEL_VALIDATION_EMPTY_ORIGIN : LABEL_VALIDATION_EMPTY_DESTINATION));
    }

    @Override
    public void trackValidationAutocompleteEqual(final ProductType product) {
        sendEvent(product, ACTION_VALIDATION, LABEL_VALIDATION_EQUAL_ORIG_DEST);
    }

    @Override
    public void trackValidationDatepickerEmpty(final ProductType product) {
        sendEvent(product, ACTION_VALIDATION, LABEL_VALIDATION_EMPTY_DATEPICKER);
    }

    @Override
    public void trackValidationDatepickerNonconsecutive(final ProductType product) {
        sendEvent(product, ACTION_VALIDATION, LABEL_VALIDATION_DATE_NONCONSECUTIVE);
    }

    @Override
    public void trackValidationDistribMissingMinorAge(final ProductType product) {
        sendEvent(product, ACTION_VALIDATION, LABEL_VALIDATION_EMPTY_MINOR_AGE);
    }

    @Override
    public void trackValidationFlightsDistribTooManyBabies() {
        // Pinned to FLIGHT because the interface method carries no product.
        sendEvent(ProductType.FLIGHT, ACTION_VALIDATION, LABEL_VALIDATION_TOO_MANY_BABIES);
    }

    @Override
    public void trackValidationPackageDistribTooManyPassengers() {
        // Pinned to PACKAGE for the same reason.
        sendEvent(ProductType.PACKAGE, ACTION_VALIDATION, LABEL_VALIDATION_TOO_MANY_PASSENGERS);
    }

    @Override
    public void trackFlightsAddHotel() {
        sendEvent(ProductType.FLIGHT, ACTION_FLG_ADD_HOTEL);
    }

    @Override
    public void trackFlightDeleteHotel() {
        sendEvent(ProductType.FLIGHT, ACTION_FLG_DEL_HOTEL);
    }

    @Override
    public void trackDistribAddRoom(final ProductType productType) {
        sendEvent(productType, ACTION_SELECT_DISTRIB_PICKER, LABEL_DISTRIB_ADD_ROOM);
    }

    @Override
    public void trackDistribRemoveRoom(final ProductType productType) {
        sendEvent(productType, ACTION_SELECT_DISTRIB_PICKER, LABEL_DISTRIB_DEL_ROOM);
    }

    private void sendEvent(final ProductType product, final String action) {
        // Two-argument form forwards a null label, for events whose action alone is enough.
        sendEvent(product, action, null);
    }

    private void sendEvent(final ProductType product, final String action, final String label) {
        // Every event passes through here, so the category is always built from the product at
        // send time.
        helper.sendEvent(buildCategory(product), action, label);
    }

    @NonNull
    private String buildCategory(final ProductType product) {
        // The category is "homeSbox" followed directly by the mapper's alias for the product, with
        // no separator between them.
        return CATEGORY_BASE + ProductTypeTrackingMapper.getInstance().getProductAlias(product);
    }

    @Override
    public void trackHotelSelectNearby() {
        sendEvent(ProductType.HOTEL, ACTION_HTL_SELECT_NEAR_NEARBY);
    }

    @Override
    public void trackHotelSearchSelected(final HotelSearch hotelSearch) {
        // The label encodes whether dates were given and what was searched for, as worked out by
        // getHotelSearchLabel.
        sendEvent(ProductType.HOTEL, ACTION_SEARCH, getHotelSearchLabel(hotelSearch));

    }

    /**
     * Checks the date flag first, then the target flags in fixed priority: location, then city,
     * then hotel id. A search with dates and the location flag yields "nearMeWD" even if the city
     * flag is also set; one without dates whose first matching flag is city yields "citiesWND".
     * When none of the three target flags is set it returns null, so the event is sent without a
     * label.
     */
    private String getHotelSearchLabel(final HotelSearch hotelSearch) {
        if (hotelSearch.isDatesSearch()) {
            if (hotelSearch.isLocationSearch()) {
                return LABEL_HTL_SEARCH_NEAR_WITH_DATES;
            } else if (hotelSearch.isCitySearch()) {
                return LABEL_HTL_SEARCH_CITY_WITH_DATES;
            } else if (hotelSearch.isHotelIdSearch()) {
                return LABEL_HTL_SEARCH_HOTEL_WITH_DATES;
            }
        } else {
            if (hotelSearch.isLocationSearch()) {
                return LABEL_HTL_SEARCH_NEAR_WITHOUT_DATES;
            } else if (hotelSearch.isCitySearch()) {
                return LABEL_HTL_SEARCH_CITY_WITHOUT_DATES;
            } else if (hotelSearch.isHotelIdSearch()) {
                return LABEL_HTL_SEARCH_HOTEL_WITHOUT_DATES;
            }
        }
        return null;
    }
}
