/*
 * Top-level body of the trips call; unknown fields are skipped, and a body without trips leaves an
 * empty list.
 */
package com.ixnerex.account.domain.trips;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TripsResponse {

	@JsonProperty("trips")
	private List<Trip> trips = new ArrayList<>();

	public List<Trip> getTrips() {
		return trips;
	}
}
