package com.ixnerex.hotels.domain;

/**
 * The kinds of trip a traveller can tag a hotel review with. The key is the value the review
 * service takes.
 */
public enum TripType {

	FAMILY_TRIP("family"), COUPLE_TRIP("couple"), FRIENDS_TRIP("friends"), WORK_TRIP("businessTrip"), ALONE_TRIP("singles");

	private String key;

	private TripType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
