/*
 * Maps one route of a flight itinerary: a position number and its segments.
 */
package com.ixnerex.account.domain.trips.flights;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One way of a flight itinerary.
 */
public class Route implements Serializable {

	private static final long serialVersionUID = 3067768107454183311L;

	/**
	 * Boxed Integer, so a route without a position reads as null, not 0.
	 */
	@JsonProperty("position")
	private Integer position;
	@JsonProperty("segments")
	private List<RouteSegment> segments = new ArrayList<>();

	public Integer getPosition() {
		return position;
	}

	public List<RouteSegment> getSegments() {
		return segments;
	}
}
