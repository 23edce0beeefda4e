/*
 * Models one flight route as an ordered list of Segments between two Airports, plus a Baggage. It
 * builds its summary values from the segments: the scale count, the airline set, and the first
 * departure and last arrival times. findByChoice picks one route out of a list by its choice
 * number.
 */
package com.ixnerex.packages.domain.booking.flight;

import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.flights.api.domain.AbstractBaggage;
import com.ixnerex.flights.api.domain.AbstractRoute;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class Route extends AbstractRoute implements Serializable {

	private static final long serialVersionUID = -271500712810804436L;

	/**
	 * Key that findByChoice matches on; null is treated as a value of its own.
	 */
	private Integer choice;

	private String duration;

	private Airport from;

	private Airport to;

	@JsonProperty("departure_time")
	private String departureTime;

	@JsonProperty("arrival_time")
	private String arrivalTime;

	/**
	 * Primitive int, so it is 0 when the JSON leaves stay_difference out.
	 */
	@JsonProperty("stay_difference")
	private int stayDifference;
	
	private Integer layovers;

	/**
	 * getScaleCount, getAirlines and the date getters iterate or index this list without a null
	 * check, so it must be set, and the date getters also need it to be non-empty.
	 */
	private List<Segment> segments;
	
	private AbstractBaggage baggage;

	@Override
	public Airport getFrom() {
		return this.from;
	}

	public void setFrom(Airport from) {
		this.from = from;
	}

	@Override
	public Airport getTo() {
		return this.to;
	}

	public void setTo(Airport to) {
		this.to = to;
	}

	@Override
	public Integer getChoice() {
		return this.choice;
	}

	public void setChoice(Integer choice) {
		this.choice = choice;
	}

	@Override
	public String getDuration() {
		return this.duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	@Override
	public String getDepartureTime() {
		return this.departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	@Override
	public String getArrivalTime() {
		return this.arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
	
	@Override
	public Integer getLayovers() {
		return this.layovers;
	}

	public void setLayovers(Integer layovers) {
		this.layovers = layovers;
	}

	@Override
	public List<Segment> getSegments() {
		return this.segments;
	}

	public void setSegments(List<Segment> segments) {
		this.segments = segments;
	}

	@Override
	public int getScaleCount() {
		return this.segments.size() - 1 + this.getStopoverCount();
	}

	/**
	 * Sums each segment's stopover list size, so every segment must return a non-null list.
	 */
	private int getStopoverCount() {
		int stopovers = 0;
		for (Segment segment : this.segments) {
			stopovers = stopovers + segment.getStopovers().size();
		}
		return stopovers;
	}

	@Override
	public boolean hasStopovers() {
		return this.getStopoverCount() > 0;
	}

	@Override
	public String getFromCode() {
		return this.from != null ? this.from.getCode() : null;
	}

	@Override
	public String getToCode() {
		return this.to != null ? this.to.getCode() : null;
	}

	@Override
	public String getFromDescription() {
		return this.from != null ? this.from.getDescription() : null;
	}

	@Override
	public String getToDescription() {
		return this.to != null ? this.to.getDescription() : null;
	}

	public int getStayDifference() {
		return this.stayDifference;
	}

	public void setStayDifference(int stayDifference) {
		this.stayDifference = stayDifference;
	}

	@Override
	public Set<Airline> getAirlines() {
		// A LinkedHashSet keeps the airlines in segment order and stores each one once, as judged
		// by Airline's equals.
		Set<Airline> airlines = Sets.newLinkedHashSet();
		for (Segment each : this.segments) {
			airlines.add(each.getAirline());
		}

		return airlines;
	}

	@Override
	public Date getDepartureDateTime() {
		// Taken from the first segment, so an empty segment list throws IndexOutOfBoundsException.
		return this.getSegments().get(0).getDepartureDateTime();
	}

	@Override
	public String getDaysDifference() {
		return "";
	}
	
	/**
	 * Taken from the last segment, which gives the arrival of the whole route.
	 */
	public Date getArrivalDateTime() {
		return this.getSegments().get(this.getSegments().size() - 1).getArrivalDateTime();
	}

	/**
	 * Returns the first route whose choice equals the given one, or null when the list is null or
	 * nothing matches. A null choice matches the first route with a null choice. With choices [1,
	 * null, 2], asking for null gives the second route and asking for 2 gives the third.
	 */
	public static Route findByChoice(List<Route> routes, Integer choice) {
		if (routes != null) {

			for (Route route : routes) {

				Integer ch = route.getChoice();

				if (ch == null && choice == null) {
					return route;
				}
				if (choice != null && choice.equals(ch)) {
					return route;
				}
			}
		}

		return null;
	}
	
	/**
	 * Tells Jackson to build a Baggage for this abstract type when it reads JSON.
	 */
	@Override
	@JsonDeserialize(as=Baggage.class)
	public void setBaggage(AbstractBaggage baggage) {
		this.baggage = baggage;
	}
	
	@Override
	public AbstractBaggage getBaggage() {
		return baggage;
	}

	@Override
	public String toString() {
		return "Route [choice=" + choice + ", duration=" + duration + ", from=" + from + ", to=" + to + ", departureTime="
				+ departureTime + ", arrivalTime=" + arrivalTime + ", layovers=" + layovers + ", segments=" + segments + "]";
	}

}
