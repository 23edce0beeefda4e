/*
 * Holds one leg of a package route as read from JSON; it has no logic of its own, so each getter
 * returns exactly what the matching setter or the JSON mapper stored, and any field missing from
 * the response stays null.
 */
package com.ixnerex.domain.packages;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.domain.commons.CityMapi;
import com.ixnerex.domain.flight.Segment;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * One leg of a package route: how it is travelled (air, transfer, ...), its segments, the cities and
 * dates it joins, and for an air leg the arrival airport and the duration.
 */
public class Leg implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The annotated fields take their values from the snake_case JSON keys named in their
	 * annotations; segments and duration are matched by their own field names.
	 */
	@JsonProperty("transportation_type")
	private LegTransportationType transportationType;
	private List<Segment> segments;
	@JsonProperty("departure_city")
	private CityMapi departureCity;
	@JsonProperty("arrival_city")
	private CityMapi arrivalCity;
	@JsonProperty("departure_date")
	private Date departureDate;
	@JsonProperty("arrival_date")
	private Date arrivalDate;
	@JsonProperty("arrival_port")
	private Airport arrivalPort;
	/**
	 * Kept as the text the response gives, with no parsing or unit conversion here.
	 */
	private String duration;

	public LegTransportationType getTransportationType() {
		return transportationType;
	}

	public void setTransportationType(LegTransportationType transportationType) {
		this.transportationType = transportationType;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it also change this leg.
	 */
	public List<Segment> getSegments() {
		return segments;
	}

	public void setSegments(List<Segment> segments) {
		this.segments = segments;
	}

	public CityMapi getDepartureCity() {
		return departureCity;
	}

	public void setDepartureCity(CityMapi departureCity) {
		this.departureCity = departureCity;
	}

	public CityMapi getArrivalCity() {
		return arrivalCity;
	}

	public void setArrivalCity(CityMapi arrivalCity) {
		this.arrivalCity = arrivalCity;
	}

	public Date getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(Date departureDate) {
		this.departureDate = departureDate;
	}

	public Date getArrivalDate() {
		return arrivalDate;
	}

	public void setArrivalDate(Date arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public Airport getArrivalPort() {
		return arrivalPort;
	}

	public void setArrivalPort(Airport arrivalPort) {
		this.arrivalPort = arrivalPort;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
