/*
 * Holds the state of one destination search and the booking choices made from its results. The
 * search part covers service type, city or location, sorting and currency; the choices cover the
 * selected service, modality, additional item, date, schedule and passenger mix. Selections form a
 * chain: changing the service clears everything below it, and choosing a modality clears the
 * additional item, date and schedule. Callers therefore set the service first, then the modality,
 * then the rest. Passengers are an adult count plus a list of minor ages, combined into a count
 * and a hyphen-joined distribution string.
 */
package com.ixnerex.ticketstours.domain;

import android.location.Location;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.sorting.SortingValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DestinationServiceSearch extends Entity {

    private static final long serialVersionUID = -2277230027017457183L;

    private DestinationServiceType destinationServiceType;

    private CityMapi city;

    private SortingValue sortingValue;

    private CurrencyFilterValue currencyValue;

    private String selectedDestinationServiceId;

    private String selectedModalityId;

    private String selectedAdditionalId;

    private Date selectedDate;

    private Schedule selectedSchedule;

    private int adultCount = 0;

    private List<Integer> minorsAges = new ArrayList<Integer>();

    private DestinationSearchType destinationSearchType;

    private GeoLocation geoLocation;

    private String trackingId;

    private String screenOrigin;

    private String selectedDestinationServicePoiId;

    public DestinationServiceType getDestinationServiceType() {
	return destinationServiceType;
    }

    public void setDestinationServiceType(DestinationServiceType destinationServiceType) {
	this.destinationServiceType = destinationServiceType;
    }

    public CityMapi getCity() {
	return city;
    }

    public void setCity(CityMapi city) {
	this.city = city;
    }

    public SortingValue getSortingValue() {
	return sortingValue;
    }

    public void setSortingValue(SortingValue sortingValue) {
	this.sortingValue = sortingValue;
    }

    public CurrencyFilterValue getCurrencyFilterValue() {
	return currencyValue;
    }

    public void setCurrencyFilterValue(CurrencyFilterValue currencyValue) {
	this.currencyValue = currencyValue;
    }

    public String getSelectedDestinationServiceId() {
	return selectedDestinationServiceId;
    }

    public void changeSelectedDestinationService(String positionClicked) {
	// Earlier choices are cleared only on a switch from one service to a different one. The first
	// selection, or clicking the same id again, keeps the modality, date and passengers.
	if (this.selectedDestinationServiceId != null && !this.selectedDestinationServiceId.equals(positionClicked)) {
	    this.clearSelections();
	}
	this.setSelectedDestinationServiceId(positionClicked);
    }

    public String getSelectedModalityId() {
	return selectedModalityId;
    }

    public void setSelectedModalityId(final String selectedModalityId) {
	this.selectedModalityId = selectedModalityId;
	// Drops the additional, date and schedule choices that belonged to the previous modality, so
	// values set before the modality are lost.
	this.selectedAdditionalId = null;
	this.selectedDate = null;
	this.selectedSchedule = null;
    }

    public String getCityFullName() {
	return city != null ? city.getFullName() : null;
    }

    public int getAdultCount() {
	return adultCount;
    }

    public void setAdultCount(final int adultCount) {
	this.adultCount = adultCount;
    }

    public Date getSelectedDate() {
	return selectedDate;
    }

    public void setSelectedDate(final Date selectedDate) {
	this.selectedDate = selectedDate;
    }

    public int getPassengerCount() {
	// Counts the adults plus one per minor age; for example, 2 adults with ages [4, 9] give 4.
	return (adultCount + minorsAges.size());
    }

    public String getSelectedAdditionalId() {
	return selectedAdditionalId;
    }

    public void setSelectedAdditionalId(final String selectedAdditionalId) {
	this.selectedAdditionalId = selectedAdditionalId;
    }

    public String getDistribution() {
	// Writes the adult count, then each minor age in list order with a hyphen before it. For
	// example, 2 adults with ages [4, 9] give "2-4-9", and no passengers give "0".
	StringBuilder distribution = new StringBuilder();
	distribution.append(Integer.toString(adultCount));
	for (Integer age : minorsAges) {
	    distribution.append("-");
	    distribution.append(Integer.toString(age));
	}
	return distribution.toString();
    }

    public List<Integer> getMinorsAges() {
	return minorsAges;
    }

    public void setMinorsAges(final List<Integer> minorsAges) {
	this.minorsAges = minorsAges;
    }

    public Schedule getSchedule() {
	return selectedSchedule;
    }

    public void setSchedule(final Schedule schedule) {
	this.selectedSchedule = schedule;
    }

    public boolean isTour() {
	// Compares the selected service type's type string with the TOUR constant, ignoring case;
	// destinationServiceType must be set.
	return DestinationServiceType.TOUR.equalsIgnoreCase(this.getDestinationServiceType().getType());
    }

    public String getScheduleId() {
	return selectedSchedule != null ? selectedSchedule.getId() : null;
    }

    public void clearSelections() {
	// Resets every selection and the passenger mix. It keeps the search criteria: type, city,
	// sorting, currency, search kind, location, tracking id, origin and the selected
	// point-of-interest id.
	selectedDestinationServiceId = null;
	selectedModalityId = null;
	selectedAdditionalId = null;
	selectedDate = null;
	selectedSchedule = null;
	adultCount = 0;
	// Empties the list in place rather than replacing it, so a list handed to setMinorsAges is
	// emptied too.
	minorsAges.clear();
    }

    public String getScheduleTime() {
	return this.selectedSchedule != null ? this.selectedSchedule.getTime() : null;
    }

    public boolean hasDistributionSelected() {
	// Uses the same sum as getPassengerCount; it is true once at least one adult or minor is
	// chosen.
	return (adultCount + minorsAges.size()) > 0;
    }

    public boolean hasDateSelected() {
	return selectedDate != null;
    }

    public boolean isNewModalitySelection(String position) {
	// True when no modality is chosen yet or when the given id differs from the current one.
	return (selectedModalityId == null || !selectedModalityId.equals(position));
    }

    public void setSelectedDestinationServiceId(String selectedDestinationServiceId) {
	this.selectedDestinationServiceId = selectedDestinationServiceId;
    }

    public DestinationSearchType getDestinationSearchType() {
	return destinationSearchType;
    }

    public void setDestinationSearchType(DestinationSearchType tourSearchType) {
	this.destinationSearchType = tourSearchType;
    }

    public GeoLocation getGeoLocation() {
	return geoLocation;
    }

    public void setGeoLocation(Location location) {
	// A null Location is ignored and keeps any earlier geolocation, whereas the GeoLocation
	// overload below stores null as given.
	if (location != null) {
	    this.geoLocation = new GeoLocation(location);
	}
    }

    public void setGeoLocation(GeoLocation location) {
	this.geoLocation = location;
    }

    public boolean isLocationSearch() {
	// Treats a city that has no code as a location search; with no city at all the answer is
	// false.
	return (city != null && city.getCode() == null);
    }

    public String getTrackingId() {
	return trackingId;
    }

    public void setTrackingId(String trackingId) {
	this.trackingId = trackingId;
    }

    public String getScreenOrigin() {
	return screenOrigin;
    }

    public void setScreenOrigin(String origin) {
	this.screenOrigin = origin;
    }

    public String getSelectedDestinationServicePoiId() {
        return selectedDestinationServicePoiId;
    }

    public void setSelectedDestinationServicePoiId(String selectedDestinationServicePoiId) {
        this.selectedDestinationServicePoiId = selectedDestinationServicePoiId;
    }

}
