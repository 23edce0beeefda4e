/*
 * Maps a flight itinerary: a type text and its list of routes.
 */
package com.ixnerex.account.domain.trips.flights;

import com.ixnerex.account.domain.commons.ItineraryType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlightItinerary implements Serializable {

	private static final long serialVersionUID = -7370385377318218542L;

	@JsonProperty("type")
	private String type;
	@JsonProperty("routes")
	private List<Route> routes = new ArrayList<>();

	/**
	 * The raw type text goes through ItineraryType.findByName on every call rather than being
	 * stored as the enum.
	 */
	public ItineraryType getItineraryType() {
		return ItineraryType.findByName(type);
	}

	public List<Route> getRoutes() {
		return routes;
	}
}
