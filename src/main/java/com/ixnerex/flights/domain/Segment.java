/*
 * Flight segment model filled from JSON, with snake_case keys mapped onto fields through
 * annotations, and exposed through the ISegment interface. Departure and arrival are kept as
 * separate date and time strings. FlightDateUtils parses them into Date values the first time they
 * are read, and the result is cached in fields that JSON ignores. Each date or time setter clears
 * its matching cache, so the next getter parses the new strings. The airport code and description
 * getters read through the from and to airports and return null when that airport is missing.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.flights.api.domain.ISegment;
import com.ixnerex.flights.api.domain.IStopover;
import com.ixnerex.flights.util.FlightDateUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Segment implements Serializable, ISegment {

	private static final long	serialVersionUID	= 76240851473894511L;

	private Airport				from;
	private Airport				to;
	private String				duration;
	private Airline				airline;
	@JsonProperty("flight_id")
	private String				flightId;
	@JsonProperty("departure_date")
	private String				departureDate;
	@JsonProperty("departure_time")
	private String				departureTime;
	@JsonProperty("arrival_date")
	private String				arrivalDate;
	@JsonProperty("arrival_time")
	private String				arrivalTime;
	@JsonProperty("cabin_type")
	private String				cabinTypeDescription;
	/**
	 * Starts as an empty list so getStopovers can iterate when the JSON carries no stopovers;
	 * setStopovers replaces it with the caller's list as is.
	 */
	private List<Stopover>		stopovers			= new ArrayList<Stopover>();
	/**
	 * Cache for getDepartureDateTime; null means not yet parsed, or cleared by a departure setter.
	 */
	@JsonIgnore
	private Date				departureDateTime;
	/**
	 * Cache for getArrivalDateTime, with the same null meaning as the departure cache.
	 */
	@JsonIgnore
	private Date				arrivalDateTime;
	@JsonProperty("operated_by")
	private Airline				operatedBy;

	@Override
	public Airport getFrom() {
		return from;
	}

	public void setFrom(Airport from) {
		this.from = from;
	}

	@Override
	public Airport getTo() {
		return to;
	}

	public void setTo(Airport to) {
		this.to = to;
	}

	@Override
	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	@Override
	public Airline getAirline() {
		return airline;
	}

	public void setAirline(Airline airline) {
		this.airline = airline;
	}

	@Override
	public String getFlightId() {
		return flightId;
	}

	public void setFlightId(String flightId) {
		this.flightId = flightId;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
		this.departureDateTime = null;
	}

	@Override
	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
		this.departureDateTime = null;
	}

	/**
	 * Parses only while the cache is null, so if parsing yields null the parse runs again on every
	 * call. For example, changing departureTime after a read clears the cache, and the next call
	 * returns the new instant.
	 */
	@Override
	public Date getDepartureDateTime() {
		if (departureDateTime == null) {
			departureDateTime = FlightDateUtils.parseFlightDateTime(departureDate, departureTime);
		}
		return departureDateTime;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
		this.arrivalDateTime = null;
	}

	@Override
	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
		this.arrivalDateTime = null;
	}

	@Override
	public Date getArrivalDateTime() {
		if (arrivalDateTime == null) {
			arrivalDateTime = FlightDateUtils.parseFlightDateTime(arrivalDate, arrivalTime);
		}
		return arrivalDateTime;
	}

	/**
	 * Copies the stopovers into a new list typed as IStopover, since a List<Stopover> cannot be
	 * returned as List<IStopover>; adding to or removing from the returned list leaves this
	 * segment unchanged.
	 */
	@Override
	public List<IStopover> getStopovers() {
		List<IStopover> tmpStopOvers = Lists.newArrayList();

		for (Stopover stopover : this.stopovers) {

			tmpStopOvers.add(stopover);
		}
		return tmpStopOvers;
	}

	public void setStopovers(List<Stopover> stopOvers) {
		this.stopovers = stopOvers;
	}

	@Override
	public String getCabinTypeDescription() {
		return cabinTypeDescription;
	}

	@Override
	public void setCabinTypeDescription(String cabinTypeDescription) {
		this.cabinTypeDescription = cabinTypeDescription;
	}

	/**
	 * Returns null instead of failing when no origin airport is set; the three airport getters
	 * below follow the same rule for their airport.
	 */
	@Override
	public String getFromCode() {
		return from!=null?from.getCode():null;
	}
	
	@Override
	public String getFromDescription() {
		return from!=null?from.getDescription():null;
	}

	@Override
	public String getToCode() {
		return to!=null?to.getCode():null;
	}
	
	@Override
	public String getToDescription() {
		return to!=null?to.getDescription():null;
	}

	@Override
	public Airline getOperatedBy() {
		return operatedBy;
	}

	/**
	 * Returns null for every segment, whatever flightId holds; callers that need an identifier
	 * have getFlightId.
	 */
	@Override
	public String getCompleteFlightId() {
		//no hay flight number disponible
		return null;
	}
	
	public void setOperatedBy(Airline operatedBy) {
		this.operatedBy = operatedBy;
	}

	/**
	 * The two Date fields print as null until their getters have been called, because they are
	 * filled only on demand.
	 */
	@Override
	public String toString() {
		return "Segment [from=" + from + ", to=" + to + ", duration=" + duration + ", airline=" + airline + ", flightId=" + flightId + ", departureDate=" + departureDate + ", departureTime=" + departureTime + ", arrivalDate=" + arrivalDate
				+ ", arrivalTime=" + arrivalTime + ", cabinTypeDescription=" + cabinTypeDescription + ", stopovers=" + stopovers + ", departureDateTime=" + departureDateTime + ", arrivalDateTime=" + arrivalDateTime + ", operatedBy="
				+ operatedBy + "]";
	}

}
