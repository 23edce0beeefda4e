package com.ixnerex.commons.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A point on the earth, in degrees.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GeoLocation implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final double EARTH_RADIUS_KM = 6371.0;

	private Double latitude;
	private Double longitude;

	public GeoLocation() {
	}

	/**
	 * @param location a device location; null leaves both coordinates unset
	 */
	public GeoLocation(android.location.Location location) {
		if (location != null) {
			this.latitude = location.getLatitude();
			this.longitude = location.getLongitude();
		}
	}

	public GeoLocation(Double latitude, Double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	/**
	 * @return whether both coordinates are set and within their ranges
	 */
	public boolean isValid() {
		return latitude != null && longitude != null && Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180;
	}

	/**
	 * @return the great-circle distance, in kilometers, to the given point
	 */
	public double distance(double latitude, double longitude) {
		double dLatitude = Math.toRadians(latitude - this.latitude);
		double dLongitude = Math.toRadians(longitude - this.longitude);
		double a = Math.sin(dLatitude / 2) * Math.sin(dLatitude / 2) + Math.cos(Math.toRadians(this.latitude)) * Math.cos(Math.toRadians(latitude))
				* Math.sin(dLongitude / 2) * Math.sin(dLongitude / 2);
		return EARTH_RADIUS_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	@Override
	public String toString() {
		return "(" + latitude + ", " + longitude + ")";
	}
}
