/*
 * Mutable package search form: origin, destination, travel dates and a passenger distribution,
 * plus advanced options for a different city and a partial stay. The advanced getters apply the
 * advanced-search flag when read, not when set, so turning advanced search off hides those values
 * without erasing them. Partial stay dates fall back to the main travel dates.
 */
package com.ixnerex.sbox.domain.packages;

import android.support.annotation.Nullable;

import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.distribution.Distribution;

import java.io.Serializable;
import java.util.Date;

public class PackageSearch implements Identifiable, Serializable {

    /**
     * Same constant id value as HotelSearch; every package search reports it.
     */
    private static final String ID = "id_001";

    private AutocompleteItem origin;
    /**
     * Raw value; getDifferentCity() and getDifferentCityCode() expose it only while different
     * destination is in effect.
     */
    private AutocompleteItem differentCity;
    private AutocompleteItem destination;
    private Date departureDate;
    private Date returnDate;
    /**
     * Raw partial stay bounds; the getters substitute the trip dates when these are unused.
     */
    private Date partialStartDate;
    private Date partialEndDate;
    private Distribution distribution;
    private boolean isDatesSearch;
    private boolean isAdvancedSearch;
    private boolean differentDestinationEnabled;
    private boolean partialStayEnabled;

    @Override
    public String getId() {
        return ID;
    }

    public AutocompleteItem getOrigin() {
        return origin;
    }

    public void setOrigin(AutocompleteItem origin) {
        this.origin = origin;
    }

    public AutocompleteItem getDestination() {
        return destination;
    }

    public void setDestination(AutocompleteItem destination) {
        this.destination = destination;
    }

    public Date getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(Date departureDate) {
        this.departureDate = departureDate;
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(Date returnDate) {
        this.returnDate = returnDate;
    }

    public Distribution getDistribution() {
        return distribution;
    }

    public void setDistribution(Distribution distribution) {
        this.distribution = distribution;
    }

    public boolean isDatesSearch() {
        return isDatesSearch;
    }

    public void setDatesSearch(boolean datesSearch) {
        isDatesSearch = datesSearch;
    }

    public boolean isAdvancedSearch() {
        return isAdvancedSearch;
    }

    public void setAdvancedSearch(boolean advancedSearch) {
        isAdvancedSearch = advancedSearch;
    }

    public boolean isDifferentDestinationEnabled() {
        // For example, enabling different destination and then turning advanced search off makes
        // this return false; turning advanced search back on returns true again, since the stored
        // flag was kept.
        return isAdvancedSearch && differentDestinationEnabled;
    }

    public void setDifferentDestinationEnabled(boolean differentDestinationEnabled) {
        this.differentDestinationEnabled = differentDestinationEnabled;
    }

    public boolean isPartialStayEnabled() {
        return isAdvancedSearch && partialStayEnabled;
    }

    public void setPartialStayEnabled(boolean partialStayEnabled) {
        this.partialStayEnabled = partialStayEnabled;
    }

    public AutocompleteItem getDifferentCity() {
        // Returns null while the option is off, even if a city was set.
        return isDifferentDestinationEnabled() ? differentCity : null;
    }

    public void setDifferentCity(AutocompleteItem differentCity) {
        this.differentCity = differentCity;
    }

    public Date getPartialStartDate() {
        // Uses partialStartDate only when partial stay is in effect and the date is set. With
        // partial stay on but no start date, the departure date is returned.
        return isPartialStayEnabled() && partialStartDate != null ? partialStartDate : departureDate ;
    }

    public void setPartialStartDate(Date partialStartDate) {
        this.partialStartDate = partialStartDate;
    }

    public Date getPartialEndDate() {
        // Same fallback as the start date: the return date is used unless an effective partial end
        // date is set.
        return isPartialStayEnabled() && partialEndDate != null ? partialEndDate : returnDate;
    }

    public void setPartialEndDate(Date partialEndDate) {
        this.partialEndDate = partialEndDate;
    }

    @Nullable
    public String getOriginCode() {
        return origin != null ? origin.getCode() : null;
    }

    @Nullable
    public String getDestinationCode() {
        return destination != null ? destination.getCode() : null;
    }

    @Nullable
    public String getDifferentCityCode() {
        // Null when the option is off or no city is set, matching getDifferentCity().
        return isDifferentDestinationEnabled() && differentCity != null ? differentCity.getCode() : null;
    }
}
