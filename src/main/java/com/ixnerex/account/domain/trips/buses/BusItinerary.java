/*
 * Maps a bus itinerary of a reservation: a type text and the origin and destination ends, each a
 * BusSchedule with date, company, category and location.
 */
package com.ixnerex.account.domain.trips.buses;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class BusItinerary implements Serializable {

	private static final long serialVersionUID = 577238988273989691L;

	@JsonProperty("type")
	private String type;
	@JsonProperty("origin")
	private BusSchedule origin;
	@JsonProperty("destination")
	private BusSchedule destination;

	public String getType() {
		return type;
	}

	public BusSchedule getOrigin() {
		return origin;
	}

	public BusSchedule getDestination() {
		return destination;
	}
}
