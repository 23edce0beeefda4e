/*
 * A flight saved to a wishlist: departure and destination cities, departure and return dates, trip
 * type and a distribution value, with plain accessors and no logic. Unlike FlightReservation, its
 * dates are set as Date objects directly rather than parsed from strings, and its trip type is
 * stored as the TripType itself rather than as a name.
 */
package com.ixnerex.domain.mydespegar.flights;

import com.ixnerex.domain.commons.CityMapi;
import com.ixnerex.domain.flight.TripType;
import com.ixnerex.shopping.domain.wishlist.AbstractWishlistProduct;
import com.ixnerex.shopping.domain.wishlist.WishlistDistribution;

import java.util.Date;

/**
 * Flight Product en la lista de deseos
 * 
 */
public class FlightWishlistProduct extends AbstractWishlistProduct {

	private String itemId;
	private CityMapi departureCity;
	private CityMapi destinationCity;
	private Date departureDate;
	private Date returnDate;
	private TripType tripType;
	private WishlistDistribution distribution;

	public void setDepartureCity(CityMapi departureCity) {
		this.departureCity = departureCity;
	}

	public CityMapi getDepartureCity() {
		return departureCity;
	}

	public void setDestinationCity(CityMapi destinationCity) {
		this.destinationCity = destinationCity;
	}

	public CityMapi getDestinationCity() {
		return destinationCity;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemId() {
		return itemId;
	}

	public void setDepartureDate(Date departureDate) {
		this.departureDate = departureDate;
	}

	public Date getDepartureDate() {
		return departureDate;
	}

	public void setReturnDate(Date returnDate) {
		this.returnDate = returnDate;
	}

	public Date getReturnDate() {
		return returnDate;
	}

	public void setTripType(TripType tripType) {
		this.tripType = tripType;
	}

	public TripType getTripType() {
		return tripType;
	}

	public WishlistDistribution getDistribution() {
		return distribution;
	}

	public void setDistribution(WishlistDistribution distribution) {
		this.distribution = distribution;
	}
}
