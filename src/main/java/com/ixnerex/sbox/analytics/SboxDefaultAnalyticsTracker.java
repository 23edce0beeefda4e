/*
 * Gives every SboxAnalyticsTracker event an empty body, so a concrete tracker overrides only the
 * events it reports and every other call returns silently without sending anything. The class
 * stays abstract and does not implement isEnabled, which each subclass shown supplies by asking
 * its own helper. SboxAdjustTracker overrides just trackOpenSearch, while
 * SboxGoogleAnalyticsTracker overrides every event except trackOpenSearch, so an open-search call
 * reaches only the Adjust subclass of the two.
 */
package com.ixnerex.sbox.analytics;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.TripType;
import com.ixnerex.sbox.domain.hotels.HotelSearch;

public abstract class SboxDefaultAnalyticsTracker implements SboxAnalyticsTracker {

    @Override
    public void trackSearchBoxShow(final ProductType product) {
    }
    
    /**
     * SboxAdjustTracker overrides this one; in SboxGoogleAnalyticsTracker it stays this no-op.
     */
    @Override
    public void trackOpenSearch(final ProductType productType) {
    }

    @Override
    public void trackBackToHome(final ProductType product) {
    }

    @Override
    public void trackSearchSelected(final ProductType productType, final String target) {
    }

    @Override
    public void trackSelectAutocomplete(final ProductType product, final boolean isOrigin) {
    }

    @Override
    public void trackSelectDatePicker(final ProductType product, final boolean isStart) {
    }

    @Override
    public void trackSelectDistributionPicker(final ProductType product) {
    }

    /**
     * Because the no-op never reads tripType, a null passes here, whereas the Google override
     * calls tripType.getTrackingName() and would throw a NullPointerException.
     */
    @Override
    public void trackFlightsShowTab(final TripType tripType) {
    }

    @Override
    public void trackFlightsSelectTab(final TripType tripType) {
    }

    @Override
    public void trackFlightsAddHotel() {
    }

    @Override
    public void trackFlightsAddRoute() {
    }

    @Override
    public void trackFlightsRemoveRoute() {
    }

    @Override
    public void trackDistribClose(final ProductType productType) {
    }

    @Override
    public void trackDistribApply(final ProductType productType) {
    }

    @Override
    public void trackDistribAddAdult(final ProductType productType) {
    }

    @Override
    public void trackDistribRemoveAdult(final ProductType productType) {
    }

    @Override
    public void trackDistribAddMinor(final ProductType productType) {
    }

    @Override
    public void trackDistribRemoveMinor(final ProductType productType) {
    }

    @Override
    public void trackDistribSetMinorAge(final ProductType productType) {
    }

    /**
     * userDidChange is ignored here; the Google override turns it into a change or no-change
     * label.
     */
    @Override
    public void trackDistribChanged(final ProductType productType, final boolean userDidChange) {

    }

    @Override
    public void trackAutocompleteCancel(final ProductType product, final boolean isOrigin) {
    }

    /**
     * position is dropped here; only the Google override puts it in the label.
     */
    @Override
    public void trackAutocompleteLastSearchSelected(final ProductType product, final boolean isOrigin, final int position) {
    }

    @Override
    public void trackAutocompleteSelected(final ProductType product, final boolean isOrigin, final AutocompleteItem.Type type) {
    }

    @Override
    public void trackDatepickerClose(final ProductType product) {
    }

    @Override
    public void trackDatepickerApply(final ProductType product) {
    }

    @Override
    public void trackDatepickerChanged(final ProductType product, final boolean userChooseADate) {
    }

    @Override
    public void trackDatepickerChangedDefault(final ProductType product) {

    }

    @Override
    public void trackValidationAutocompleteEmpty(final ProductType product, final boolean isOrigin) {
    }

    @Override
    public void trackValidationAutocompleteEqual(final ProductType product) {
    }

    @Override
    public void trackValidationDatepickerEmpty(final ProductType product) {
    }

    @Override
    public void trackValidationDatepickerNonconsecutive(final ProductType product) {
    }

    @Override
    public void trackValidationDistribMissingMinorAge(final ProductType product) {
    }

    /**
     * Takes no product because the Google override always reports it under FLIGHT.
     */
    @Override
    public void trackValidationFlightsDistribTooManyBabies() {
    }

    /**
     * Likewise reported under PACKAGE by the Google override.
     */
    @Override
    public void trackValidationPackageDistribTooManyPassengers() {
    }

    @Override
    public void trackFlightDeleteHotel() {

    }

    @Override
    public void trackDistribAddRoom(final ProductType productType) {
    }

    @Override
    public void trackDistribRemoveRoom(final ProductType productType) {
    }

    @Override
    public void trackHotelSelectNearby() {
    }

    /**
     * hotelSearch is unused here; the Google override queries its flags and so needs a non-null
     * search.
     */
    @Override
    public void trackHotelSearchSelected(final HotelSearch hotelSearch) {
    }

}
