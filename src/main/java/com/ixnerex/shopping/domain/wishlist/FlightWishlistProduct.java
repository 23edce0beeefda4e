/*
 * Holds one wished flight as the app keeps and shows it, adding its own fields to the id, creation
 * date and product type inherited from AbstractWishlistProduct. FlightWishlistItemResponse builds
 * it from the service's answer. Each accessor reads or writes its field directly.
 */
package com.ixnerex.shopping.domain.wishlist;

import com.ixnerex.core.domain.commons.CityMapi;

import java.util.Date;

/**
 * A wished flight: the flight's item id, its cities and dates, the itinerary kind and the
 * passengers it is for. The return date is set only for round trips.
 */
public class FlightWishlistProduct extends AbstractWishlistProduct {

	private static final long serialVersionUID = 6064525963312522950L;

	/**
	 * The flight's own id. It is separate from the inherited id, which names the wishlist entry.
	 */
	private String itemId;
	private CityMapi departureCity;
	private CityMapi destinationCity;
	private Date departureDate;
	/**
	 * Null when the service's answer had no return date.
	 */
	private Date returnDate;
	/**
	 * Null when the trip type text matched none of ItineraryType's names.
	 */
	private ItineraryType itineraryType;
	/**
	 * The passenger counts, as a shared object taken from the response.
	 */
	private WishlistDistribution wishlistDistribution;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public CityMapi getDepartureCity() {
		return departureCity;
	}

	public void setDepartureCity(CityMapi departureCity) {
		this.departureCity = departureCity;
	}

	public CityMapi getDestinationCity() {
		return destinationCity;
	}

	public void setDestinationCity(CityMapi destinationCity) {
		this.destinationCity = destinationCity;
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

	public ItineraryType getItineraryType() {
		return itineraryType;
	}

	public void setItineraryType(ItineraryType itineraryType) {
		this.itineraryType = itineraryType;
	}

	public WishlistDistribution getWishlistDistribution() {
		return wishlistDistribution;
	}

	public void setWishlistDistribution(WishlistDistribution wishlistDistribution) {
		this.wishlistDistribution = wishlistDistribution;
	}
}
