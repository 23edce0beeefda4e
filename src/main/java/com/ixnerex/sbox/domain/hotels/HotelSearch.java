/*
 * Mutable hotel search form holding a destination, check-in and check-out dates, a dates-search
 * flag and a passenger distribution. The kind of search is read from the destination item, and
 * every instance reports the same constant id.
 */
package com.ixnerex.sbox.domain.hotels;

import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.distribution.Distribution;

import java.io.Serializable;
import java.util.Date;

public class HotelSearch implements Serializable, Identifiable {

    /**
     * Shared by every instance, so anything keyed on getId() sees all hotel searches as one entry.
     */
    private static final String ID = "id_001";
    private AutocompleteItem destination;
    private Date checkin;
    private Date checkout;
    /**
     * Stored separately from checkin and checkout; setting it does not require or clear the dates.
     */
    private boolean datesSearch;
    private Distribution distribution;

    @Override
    public String getId() {
        return ID;
    }

    public AutocompleteItem getDestination() {
        return destination;
    }

    public void setDestination(AutocompleteItem destination) {
        this.destination = destination;
    }

    public Date getCheckin() {
        return checkin;
    }

    public void setCheckin(Date checkin) {
        this.checkin = checkin;
    }

    public Date getCheckout() {
        return checkout;
    }

    public void setCheckout(Date checkout) {
        this.checkout = checkout;
    }

    public boolean isDatesSearch() {
        return datesSearch;
    }

    public void setDatesSearch(boolean datesSearch) {
        this.datesSearch = datesSearch;
    }

    public Distribution getDistribution() {
        return distribution;
    }

    public void setDistribution(Distribution distribution) {
        this.distribution = distribution;
    }

    public boolean isLocationSearch() {
        // A null destination makes all three kind checks false; which one holds otherwise is
        // decided by AutocompleteItem.
        return destination != null && destination.isNear();
    }

    public boolean isCitySearch() {
        return destination != null && destination.isCity();
    }

    public boolean isHotelIdSearch() {
        return destination != null && destination.isHotel();
    }
}
