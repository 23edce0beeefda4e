/*
 * Maps the location object of the trips service through Jackson: a free-text address, city,
 * country and airport entities, coordinates and a picture. The has* checks tell callers which
 * parts are worth showing, because any of them may be missing from the response.
 */
package com.ixnerex.account.domain.trips;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Location implements Serializable {

	private static final long serialVersionUID = -6032473414338802311L;

	@JsonProperty("address")
	private String address;
	@JsonProperty("city")
	private LocationEntity city;
	@JsonProperty("country")
	private LocationEntity country;
	@JsonProperty("airport")
	private LocationEntity airport;
	@JsonProperty("coordinates")
	private Coordinates coordinates;
	@JsonProperty("picture")
	private String picture;

	public String getAddress() {
		return address;
	}

	/**
	 * Blank text counts as absent: an address of only spaces trims to empty and returns false.
	 */
	public boolean hasAddress() {
		return address != null && !address.trim().isEmpty();
	}

	public LocationEntity getCity() {
		return city;
	}

	/**
	 * An entity with a code but no description still counts as absent, because only the
	 * description is checked; hasCountry and hasAirport follow the same rule.
	 */
	public boolean hasCity() {
		return city != null && city.getDescription() != null;
	}

	public LocationEntity getCountry() {
		return country;
	}

	public boolean hasCountry() {
		return country != null && country.getDescription() != null;
	}

	public LocationEntity getAirport() {
		return airport;
	}

	public boolean hasAirport() {
		return airport != null && airport.getDescription() != null;
	}

	public Coordinates getCoordinates() {
		return coordinates;
	}

	public String getPicture() {
		return picture;
	}

	/**
	 * Latitude and longitude are primitive doubles, so a response without them leaves 0.0 rather
	 * than null.
	 */
	public static class Coordinates implements Serializable {

		private static final long serialVersionUID = 1437906427432232364L;

		@JsonProperty("latitude")
		private double latitude;
		@JsonProperty("longitude")
		private double longitude;

		public double getLatitude() {
			return latitude;
		}

		public double getLongitude() {
			return longitude;
		}
	}
}
