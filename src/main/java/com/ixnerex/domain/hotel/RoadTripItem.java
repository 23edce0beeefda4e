/*
 * Groups a city with a list of hotel availabilities, and offers static passes over a list of
 * items. One pass copies each item's city into hotels that have none, and the other copies each
 * hotel's distance onto its availability entry. Both passes skip a null item list and any item
 * whose availability list is null or empty.
 */
package com.ixnerex.domain.hotel;

import com.ixnerex.domain.commons.CityMapi;

import java.util.List;

public class RoadTripItem {
	
	private List<RoadTripHotelAvailabilityMapi> availability;
	
	private CityMapi city;

	public CityMapi getCity() {
		return city;
	}

	public void setCity(CityMapi city) {
		this.city = city;
	}

	public List<RoadTripHotelAvailabilityMapi> getAvailability() {
		return availability;
	}

	public void setAvailability(List<RoadTripHotelAvailabilityMapi> availability) {
		this.availability = availability;
	}
	
	protected static void addCityToHotels(List<RoadTripItem> items) {
		if (items != null) {
			for(RoadTripItem item : items) {
				item.addCityToHotels();
			}
		}
	}

	private void addCityToHotels() {
		if(availability != null && !availability.isEmpty() && city != null) {
			for(HotelAvailabilityMapi hotelAvailability : availability) {
				// Only hotels whose city is still null are filled, so a city already set on a
				// hotel is kept.
				if(hotelAvailability.getHotel().getCity() == null) {
					hotelAvailability.getHotel().setCity(city);
				}
			}
		}
	}
	
	protected static void addDistanceToHotels(List<RoadTripItem> items) {
		if (items != null) {
			for(RoadTripItem item : items) {
				item.addDistanceToHotels();
			}
		}
	}

	private void addDistanceToHotels() {
		if(availability != null && !availability.isEmpty()) {
			for(HotelAvailabilityMapi hotelAvailability : availability) {
				hotelAvailability.setDistance(hotelAvailability.getHotel().getDistance());
			}
		}
	}
}
