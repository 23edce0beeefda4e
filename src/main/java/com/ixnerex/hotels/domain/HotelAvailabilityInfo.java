/*
 * Hotel info holding amenities and a distance kept as text. Its main picture is always the first
 * inherited picture, or null when that list is null or empty.
 */
package com.ixnerex.hotels.domain;

import java.util.List;

public class HotelAvailabilityInfo extends HotelBaseInfo {

	private List<Amenity> amenities;
	private String distance;

	public String getMainPicture() {
		return this.getPictures() != null && !this.getPictures().isEmpty() ? this.getPictures().get(0) : null;
	}

	public List<Amenity> getAmenities() {
		return this.amenities;
	}

	public void setAmenities(List<Amenity> amenities) {
		this.amenities = amenities;
	}

	public String getDistance() {
		return this.distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

}
