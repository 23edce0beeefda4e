/*
 * Holds the passenger, sorting, currency and departure-window state shared by flight searches;
 * subclasses supply the places, dates and trip type. Passengers are an adult count, defaulting to
 * one, plus a list of minors whose age range decides how each is counted. The configuration
 * constructor calls updateRangeDates to set the departure window before it stores the search type.
 * updateWith copies only the passenger part and leaves everything else to subclasses.
 */
package com.ixnerex.domain.flight;

import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.places.City;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class FlightSearchBase extends Entity {

	protected FlightSearchType searchType;
	private Integer adultCount = 1;
	/**
	 * Each minor needs a non-null age range, because the count methods unbox it.
	 */
	private List<Minor> minors = new ArrayList<Minor>();
	private SortingValue sortingValue;
	private CurrencyFilterValue currencyValue;
	private Date minDepartureDate;
	private Date maxDepartureDate;
	private City firstDestinationCity;
	private boolean destinationIsAirport;
	
	private static final int DEFAULT_FLIGHT_ADULT_COUNT = 1;
	/**
	 * Sets the end of the departure window in days after today. For example, a search built today
	 * can depart no later than today plus 329 days.
	 */
	public static final int LIMIT_DAYS_TO_VALIDATE = 329;
	
    private static final long serialVersionUID = -1550946234240149640L;
    

	public FlightSearchBase() {
		super();
	}

	public FlightSearchBase(CurrentConfiguration currentConfiguration, FlightSearchType flightSearchType) {
		super();
		this.updateRangeDates(currentConfiguration);
		this.searchType = flightSearchType;
	}
	
	public abstract Date getDepartureDate();
	public abstract Date getBackDate();
	public abstract String getFromId();
	public abstract Boolean isDomestic(CurrentConfiguration currentConfig);
	public abstract String getDestinationId();
	public abstract TripType getTripType();
	public abstract String getFirstDestinationCityId();

	public Integer getAdultCount() {
		return adultCount;
	}

	public void setAdultCount(Integer adultCount) {
		this.adultCount = adultCount;
	}
	
	public Integer getMinorCount() {
	    // Counts every minor, including those that the methods below count as children, infants or
	    // adults.
	    return this.minors.size();
    }

	// Minors in age ranges 1 and 2 count as children
	public Integer getChildrenCount() {
        // For example, minors with age ranges 1, 2 and 3 give two children here and raise the
        // total adult count by one.
        int count = 0;
        for (Minor minor : minors) {
            if (minor.getAgeRange().intValue() == 1 || minor.getAgeRange().intValue() == 2) {
                count++;
            }
	    }
        return count;
    }

	/**
	 * Leaves to Minor's static counter the rule for which minors in this list are infants.
	 */
	public Integer getInfantCount() {
        return Minor.getInfantCount(minors);

    }

	// Minors in age range 3 count as adults
	public int getTotalAdultCount() {
		int count = adultCount;
		for (Minor minor : minors) {
			if (minor.getAgeRange().intValue() == 3) {
				count++;
			}
		}
		return count;
	}

	public List<Minor> getMinors() {
		return minors;
	}

	/**
	 * Stores the given list itself, so later clearMinors or updateWith calls also change the
	 * caller's list.
	 */
	public void setMinors(List<Minor> minors) {
		this.minors = minors;
	}

	public void clearMinors() {
		minors.clear();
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

	public void updateWith(FlightSearchBase flightSearchBase) {
		// Clears first so the source's minors replace the current ones rather than being added to
		// them. Each minor is added through clone() rather than by reference.
		this.clearMinors();
		for (Minor minor : flightSearchBase.getMinors()) {
			minors.add(minor.clone());
		}
		setAdultCount(flightSearchBase.getAdultCount());
	}

	public Date getMinDepartureDate(){
		return minDepartureDate;
	}

	public void setMinDepartureDate(Date date){
	    minDepartureDate = date;
	}

	public Date getMaxDepartureDate(){
		return maxDepartureDate;
	}

	public void setMaxDepartureDate(Date date){
	    maxDepartureDate = date;
	}

	public FlightSearchType getSearchType() {
		return searchType;
	}

	public void setSearchType(FlightSearchType searchType) {
		this.searchType = searchType;
	}

	public City getFirstDestinationCity() {
		return firstDestinationCity;
	}

	public void setFirstDestinationCity(City firstDestinationCity) {
		this.firstDestinationCity = firstDestinationCity;
	}

	public boolean isDestinationAirport() {
		return destinationIsAirport;
	}

	public void setDestinationIsAirport(boolean destinationIsAirport) {
		this.destinationIsAirport = destinationIsAirport;
	}
	
	public String getDestinationIdForFilter() {
	    // Returns null for multi-destination trips and the subclass's destination id otherwise.
	    return TripType.MULTIPLE_DESTINATION.equals(getTripType()) ? null : this.getDestinationId();
	}
	
	public void updateRangeDates(CurrentConfiguration currentConfiguration) {
		// The maximum counts from today, truncated by the helper, while the minimum comes straight
		// from the country's anticipation setting for flights. The two bounds therefore come from
		// different sources.
		Date now = DateUtils.truncate(DateUtils.now());
		minDepartureDate = currentConfiguration.getCountryConfiguration().getMinAnticipationForProduct(ProductType.FLIGHT);
		maxDepartureDate = DateUtils.addDays(now, LIMIT_DAYS_TO_VALIDATE);
	}
	
}
