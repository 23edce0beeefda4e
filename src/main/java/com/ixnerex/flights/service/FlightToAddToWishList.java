/*
 * Carries the flight fields of a wish list entry on top of ItemToAddToWishList, each mapped by
 * Jackson to a snake_case JSON key through its JsonProperty annotation; the getters and setters
 * only store and return the strings.
 */
package com.ixnerex.flights.service;

import com.ixnerex.shopping.domain.wishlist.ItemToAddToWishList;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A flight search to store in the wish list: its cities as IATA codes, its dates as the API
 * writes them and the trip type code.
 */
public class FlightToAddToWishList extends ItemToAddToWishList {

	/**
	 * Pinned so the serialized form stays compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 2961650236011327913L;

	@JsonProperty("departure_city_iata")
	private String departureCityIata;

	@JsonProperty("destination_city_iata")
	private String destinationCityIata;

	@JsonProperty("departure_date")
	private String departureDate;

	/**
	 * All values, dates included, are plain strings, so no format is checked or converted here.
	 */
	@JsonProperty("return_date")
	private String returnDate;

	/**
	 * The trip type is held as a string, not as a TripType.
	 */
	@JsonProperty("trip_type")
	private String tripType;

	public String getDepartureCityIata() {
		return departureCityIata;
	}

	public void setDepartureCityIata(String departureCityIata) {
		this.departureCityIata = departureCityIata;
	}

	public String getDestinationCityIata() {
		return destinationCityIata;
	}

	public void setDestinationCityIata(String destinationCityIata) {
		this.destinationCityIata = destinationCityIata;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}

	public String getReturnDate() {
		return returnDate;
	}

	public void setReturnDate(String returnDate) {
		this.returnDate = returnDate;
	}

	public String getTripType() {
		return tripType;
	}

	public void setTripType(String tripType) {
		this.tripType = tripType;
	}
}
