package com.ixnerex.flights.domain;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.flights.R;

/**
 * The flight search trip types. The name is the code used in links and stored searches;
 * FlightsTripTypeFactory picks the search fragment for each.
 */
public enum TripType {

	ROUND_TRIP("RoundTrip", R.string.flgTripTypeRoundTrip),
	ONE_WAY("OneWay", R.string.flgTripTypeOneWay),
	MULTIPLE_DESTINATION("MultipleDestination", R.string.flgTripTypeMultipleDestination);

	private String name;

	private int labelResId;

	private TripType(String name, int labelResId) {
		this.name = name;
		this.labelResId = labelResId;
	}

	/**
	 * The tab label of the trip type in the search form.
	 */
	public int getLabelResId() {
		return labelResId;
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
