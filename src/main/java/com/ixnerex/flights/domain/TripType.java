package com.ixnerex.flights.domain;

import com.ixnerex.core.CoreAndroidApplication;

/**
 * The flight search trip types. The name is the code used in links and stored searches;
 * FlightsTripTypeFactory picks the search fragment for each.
 */
public enum TripType {

	ROUND_TRIP("RoundTrip"),
	ONE_WAY("OneWay"),
	MULTIPLE_DESTINATION("MultipleDestination");

	private String name;

	private TripType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Matches the code ignoring case. An unknown or null name logs a warning and gives null.
	 */
	public static TripType findByName(String name) {
		for (TripType each : values()) {
			if (each.name.equalsIgnoreCase(name)) {
				return each;
			}
		}
		CoreAndroidApplication.get().getExceptionHandler().logWarningException("The TripType typeCode [" + name + "] is unknown");
		return null;
	}
}
