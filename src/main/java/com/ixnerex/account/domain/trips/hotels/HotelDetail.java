/*
 * Describes the hotel of a reservation as read from JSON: name, star rating, address, location and
 * amenity list. There are no setters, so Jackson fills the fields directly and callers can only
 * read them.
 */
package com.ixnerex.account.domain.trips.hotels;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixnerex.account.domain.trips.Location;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotelDetail implements Serializable {

	private static final long serialVersionUID = 2936883306008593267L;

	@JsonProperty("hotel_name")
	private String hotelName;
	/**
	 * Stays 0 when the key is absent.
	 */
	@JsonProperty("hotel_stars")
	private int hotelStars;
	@JsonProperty("hotel_address")
	private String hotelAddress;
	@JsonProperty("location")
	private Location location;
	/**
	 * Starts as an empty list, so getAmenities gives an empty list rather than null when no
	 * amenities key arrives.
	 */
	@JsonProperty("amenities")
	private List<Amenity> amenities = new ArrayList<>();

	public String getHotelName() {
		return hotelName;
	}

	public int getHotelStars() {
		return hotelStars;
	}

	public String getHotelAddress() {
		return hotelAddress;
	}

	public Location getLocation() {
		return location;
	}

	public List<Amenity> getAmenities() {
		return amenities;
	}
}
