package com.ixnerex.domain.hotel;

/**
 * Enum to define the identifiers for the specific trip types for traveler review
 * combination
 * 
 */
public enum TripType {

	/**
	 * Keys differ from constant names: WORK_TRIP is businessTrip and ALONE_TRIP is singles.
	 */
	FAMILY_TRIP("family"), COUPLE_TRIP("couple"), FRIENDS_TRIP("friends"), WORK_TRIP("businessTrip"), ALONE_TRIP("singles");
	private String key;

	private TripType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
