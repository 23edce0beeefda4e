/*
 * Itinerary categories, each linked to a TripType; MULTI_TRIP maps to
 * TripType.MULTIPLE_DESTINATION, so the names differ for that case.
 */
package com.ixnerex.domain.mydespegar.flights;

import com.ixnerex.domain.flight.TripType;

public enum ItineraryType {
	
    ROUND_TRIP (TripType.ROUND_TRIP),
    ONE_WAY (TripType.ONE_WAY),
    MULTI_TRIP (TripType.MULTIPLE_DESTINATION);
    
    private TripType tripType;

    private ItineraryType(TripType tripType) {
        this.tripType = tripType;
    }

	public TripType getTripType() {
		return tripType;
	}

	/**
	 * Matches the constant name ignoring case, so "one_way" gives ONE_WAY; no match, including a
	 * null argument, returns null.
	 */
	public static ItineraryType findByName(String name) {
		ItineraryType itineraryType = null;
		for (ItineraryType each : ItineraryType.values()) {
			if (each.name().equalsIgnoreCase(name)) {
				itineraryType = each;
				break;
			}
		}
		return itineraryType;
	}

}
