/*
 * A flight booking kept as one reservation among other products: it stores departure and
 * last-arrival dates parsed from strings, passengers, itinerary type, availability and price data.
 * The itinerary type is held as the enum constant's name and turned back into an ItineraryType on
 * each read. Dates drive behaviour: expiry compares the last arrival with yesterday, and sorting
 * uses the departure date against any other reservation's initial date. Completeness depends only
 * on the transaction timeline inherited from the base reservation.
 */
package com.ixnerex.domain.mydespegar.flights;

import com.ixnerex.account.domain.reservations.fulldetail.flights.Passenger;

import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.domain.mydespegar.AbstractReservation;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class FlightReservation extends AbstractReservation {
	private static final long serialVersionUID = 6706300569419449946L;
	
	private Date departureDate;
	private Date lastArrivalDate;
	private List<Passenger> passengers;
	/**
	 * Holds an ItineraryType constant name, so the value survives as plain text and is resolved by
	 * the getter.
	 */
	private String itineraryType;
	private BaseFlightAvailability flightAvailability;
	private PriceInfo priceInfo;
	private Set<String> arrivalCityCodes;
	private String firstRouteDepartureCityDescription;
	private String firstRouteArrivalCityDescription;

	/**
	 * True once the last arrival lies before the value DateUtils.yesterday() returns;
	 * lastArrivalDate must have been set first.
	 */
	public Boolean isExpired() {
		return getLastArrivalDate().before(DateUtils.yesterday());
	}

	public List<Passenger> getPassengers() {
		return passengers;
	}

	public void setPassengers(List<Passenger> passengers) {
		this.passengers = passengers;
	}

	/**
	 * Case-insensitive lookup by name, giving null when the stored text matches no constant or was
	 * never set.
	 */
	public ItineraryType getItineraryType() {
		return ItineraryType.findByName(itineraryType);
	}

	/**
	 * Stores name(), for example "ROUND_TRIP", so the argument must be non-null.
	 */
	public void setItineraryType(ItineraryType itineraryType) {
		this.itineraryType = itineraryType.name();
	}

	public BaseFlightAvailability getFlightAvailability() {
		return flightAvailability;
	}

	public void setFlightAvailability(BaseFlightAvailability flightAvailability) {
		this.flightAvailability = flightAvailability;
	}

	public PriceInfo getPriceInfo() {
		return priceInfo;
	}

	public void setPriceInfo(PriceInfo priceInfo) {
		this.priceInfo = priceInfo;
	}

	@Override
	public String toString() {
		// Calls getTripType() on the itinerary type, so it needs a stored itinerary name that
		// resolves to a constant.
		return "Id) "+getId()+" Type = "+getItineraryType().getTripType().getName()+" Sources =  Tx = "+getTransactionCode(); 
	}

	public Date getDepartureDate() {
		return departureDate;
	}

	/**
	 * The string is parsed with the flight-location format, so callers pass text and read back a
	 * Date.
	 */
	public void setDepartureDate(String departureDate) {
		this.departureDate = com.ixnerex.util.DateUtils.parseFlightLocation(departureDate);
	}

	public Date getLastArrivalDate() {
		return lastArrivalDate;
	}

	public void setLastArrivalDate(String lastArrivalDate) {
		this.lastArrivalDate = com.ixnerex.util.DateUtils.parseFlightLocation(lastArrivalDate);
	}

	@Override
	public boolean isComplete() {
		// Only the transaction timeline is checked here, unlike the hotel reservation, which also
		// needs rating, check-out and currency.
		return getTransactionTimeline() != null;
	}

	@Override
	public int compareTo(AbstractReservation another) {
		// The result is negated so that later departures sort first: departing 10 Jan against
		// another starting 5 Jan gives a positive date comparison, negated to negative, placing
		// this one earlier; comparing through getInitialDate lets flights and hotels share one
		// ordering.
		return -departureDate.compareTo(another.getInitialDate());
	}
	
	@Override
	public Date getInitialDate() {
		return departureDate;
	}

	@Override
	public ProductType getProductType() {
		return ProductType.FLIGHT;
	}

	public Set<String> getArrivalCityCodes() {
		return arrivalCityCodes;
	}

	public void setArrivalCityCodes(Set<String> arrivalCityCodes) {
		this.arrivalCityCodes = arrivalCityCodes;
	}

	public String getFirstRouteDepartureCityDescription() {
		return firstRouteDepartureCityDescription;
	}

	public void setFirstRouteDepartureCityDescription(String firstRouteDepartureCityDesc) {
		this.firstRouteDepartureCityDescription = firstRouteDepartureCityDesc;
	}

	public String getFirstRouteArrivalCityDescription() {
		return firstRouteArrivalCityDescription;
	}

	public void setFirstRouteArrivalCityDescription(String firstRouteArrivalCityDesc) {
		this.firstRouteArrivalCityDescription = firstRouteArrivalCityDesc;
	}

}
