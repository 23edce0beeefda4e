/*
 * Serializable record of a flight search: routes, passenger distribution, return date, trip type,
 * and flags for a dates search and for flight plus hotel. Every instance reports the same id.
 */
package com.ixnerex.sbox.repository;

import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.sbox.domain.TripType;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.domain.flights.Route;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class UnifiedSearch implements Serializable, Identifiable {

    /**
     * A constant id means all instances share one identity, so the repository holds a single
     * stored unified search.
     */
    private static final String ID = "id_001";

    private List<Route> routes;
    private Distribution distribution;
    private Date returnDate;
    private TripType tripType;
    /**
     * Set through setDatesSearch and read through isDatesSearch.
     */
    private boolean isDatesSearch;
    /**
     * Marks whether the search is a flight plus hotel search; set through setFlightPlusHotel.
     */
    private boolean isFlightPlusHotel;

    public void setRoutes(List<Route> routes) {
        this.routes = routes;
    }

    public void setDistribution(Distribution distribution) {
        this.distribution = distribution;
    }

    public void setReturnDate(Date returnDate) {
        this.returnDate = returnDate;
    }

    public void setTripType(TripType tripType) {
        this.tripType = tripType;
    }

    public void setDatesSearch(boolean datesSearch) {
        isDatesSearch = datesSearch;
    }

    @Override
    public String getId() {
        return ID;
    }

    public List<Route> getRoutes() {
        return routes;
    }

    public Distribution getDistribution() {
        return distribution;
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public TripType getTripType() {
        return tripType;
    }

    public boolean isDatesSearch() {
        return isDatesSearch;
    }

    public boolean isFlightPlusHotel() {
        return isFlightPlusHotel;
    }

    public void setFlightPlusHotel(boolean flightPlusHotel) {
        isFlightPlusHotel = flightPlusHotel;
    }
}
