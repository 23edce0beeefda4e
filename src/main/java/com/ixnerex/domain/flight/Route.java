/*
 * Describes one direction of a flight offer: its endpoints, its times and duration as received
 * strings, and an ordered list of segments, each of which may carry stopovers. Scale counts and
 * airline sets are worked out from the segments on every call, not stored.
 */
package com.ixnerex.domain.flight;

import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.commons.collections.Sets;
import com.ixnerex.core.domain.flight.Airline;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class Route implements Serializable {

	private static final long	serialVersionUID	= -2778327560551713386L;

	/**
	 * Choice number of this route option; Itinerary exposes it as the outbound or inbound choice.
	 */
	private Integer choice;

	private Airport from;
	private Airport to;
	
	/**
	 * JSON names this value departure, and arrivalTime below is named arrival.
	 */
	@JsonProperty("departure") 
	private String departureTime;
	
	@JsonProperty("arrival") 
	private String arrivalTime;
	
	private Integer layovers;
	private String duration;
	private List<Segment> segments;

	public Route() {
	}

	public Integer getChoice() {
		return choice;
	}

	public void setChoice(Integer choice) {
		this.choice = choice;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public Airport getFrom() {
		return from;
	}

	public void setFrom(Airport from) {
		this.from = from;
	}

	public Airport getTo() {
		return to;
	}

	public void setTo(Airport to) {
		this.to = to;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public Integer getLayovers() {
		return layovers;
	}

	public void setLayovers(Integer segments) {
		this.layovers = segments;
	}

	public List<Segment> getSegments() {
		return segments;
	}

	public void setSegments(List<Segment> segments) {
		this.segments = segments;
	}

	public int getScaleCount() {
		// Counts connections between segments plus stopovers inside them. Two segments with one
		// stopover in total give 1 + 1 = 2. Requires segments to be set, and an empty list gives
		// -1.
		return segments.size() - 1 + getStopoverCount();
	}

	private int getStopoverCount() {
		int stopovers = 0;
		for (Segment segment : segments) {
			// Assumes each segment's stopover list is non-null. Segment's constructor provides an
			// empty list until setStopovers replaces it.
			stopovers += segment.getStopovers().size();
		}
		return stopovers;
	}
	
	public boolean hasStopovers() {
	    return getStopoverCount() > 0;
	}
	
	public String getFromCode(){
		// Returns null for a missing airport instead of throwing; the three getters below follow
		// the same rule.
		return from != null ? from.getCode() : null;
	}
	
	public String getToCode(){
		return to != null ? to.getCode() : null;
	}
	
	public String getFromDescription(){
		return from != null ? from.getDescription() : null;
	}
	
	public String getToDescription(){
		return to != null ? to.getDescription() : null;
	}
	
	public Set<Airline> getAirlines() {
	    // A plain hash set, so airline order is not kept and an airline repeated across segments
	    // appears once.
	    Set<Airline> airlines = Sets.newHashSet();
	    for (Segment each : segments) {
	        airlines.add(each.getAirline());
	    }
	    return airlines;
	}

	@Override
	public String toString() {
		return "Route [choice=" + choice + ", duration=" + duration + ", from=" + from + ", to=" + to
				+ ", departureTime=" + departureTime + ", arrivalTime=" + arrivalTime
				+ ", layovers=" + layovers + ", segments=" + segments + "]";
	}

}
