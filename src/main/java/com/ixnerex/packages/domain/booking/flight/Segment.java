/*
 * Models one flight leg: its airports, airline, flight ids, cabin and stopovers, with departure
 * and arrival each kept as separate date and time strings. Each Date form is parsed lazily by
 * CartUIUtils.parseFlightDateTime and cached in a JSON-ignored field. The date and time setters
 * clear that cache, so the next read parses again. Route uses these segments for its stopover
 * counts and its overall departure and arrival times.
 */
package com.ixnerex.packages.domain.booking.flight;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.flights.api.domain.ISegment;
import com.ixnerex.packages.ui.util.CartUIUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Segment implements Serializable, ISegment {

	private static final long serialVersionUID = 76240851473894511L;

	private Airport from;

	private Airport to;

	private String duration;

	private Airline airline;

	@JsonProperty("flight_id")
	private String flightId;
	
	@JsonProperty("complete_flight_id")
	private String completeFlightId;

	@JsonProperty("departure_date")
	private String departureDate;

	@JsonProperty("departure_time")
	private String departureTime;

	@JsonProperty("arrival_date")
	private String arrivalDate;

	@JsonProperty("arrival_time")
	private String arrivalTime;

	@JsonProperty("cabin_type")
	private String cabinTypeDescription;

	/**
	 * Starts as an empty list, so a segment that is never given stopovers counts zero in Route's
	 * totals. setStopovers can still replace it with null.
	 */
	private List<Stopover> stopovers = new ArrayList<Stopover>();

	/**
	 * Cache for the parsed departure. It is left out of JSON and rebuilt from departureDate and
	 * departureTime when it is null.
	 */
	@JsonIgnore
	private Date departureDateTime;

	@JsonIgnore
	private Date arrivalDateTime;
	
	/**
	 * A second Airline, kept separate from airline and read from the operated_by key.
	 */
	@JsonProperty("operated_by")
	private Airline operatedBy;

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
	public String getDuration() {
		return this.duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	@Override
	public Airline getAirline() {
		return this.airline;
	}

	public void setAirline(Airline airline) {
		this.airline = airline;
	}

	@Override
	public String getFlightId() {
		return this.flightId;
	}

	public void setFlightId(String flightId) {
		this.flightId = flightId;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
		// Drops the cached Date so it cannot go stale against the new date string.
		this.departureDateTime = null;
	}

	@Override
	public String getDepartureTime() {
		return this.departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
		this.departureDateTime = null;
	}

	/**
	 * Parses on first read and caches the result. If the parse gives null, every later call tries
	 * again. For example, calling setDepartureTime after a read clears the cache, and the next
	 * call parses the new pair.
	 */
	@Override
	public Date getDepartureDateTime() {
		if (this.departureDateTime == null) {
			this.departureDateTime = CartUIUtils.parseFlightDateTime(this.departureDate, this.departureTime);
		}

		return this.departureDateTime;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
		this.arrivalDateTime = null;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	/**
	 * Sets the cache directly, without changing the date or time strings. The value holds until
	 * one of those setters clears it.
	 */
	public void setDepartureDateTime(Date departureDateTime) {
		this.departureDateTime = departureDateTime;
	}

	public void setArrivalDateTime(Date arrivalDateTime) {
		this.arrivalDateTime = arrivalDateTime;
	}

	@Override
	public String getArrivalTime() {
		return this.arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
		this.arrivalDateTime = null;
	}

	/**
	 * Same lazy parse and cache as the departure, using arrivalDate and arrivalTime.
	 */
	@Override
	public Date getArrivalDateTime() {
		if (this.arrivalDateTime == null) {
			this.arrivalDateTime = CartUIUtils.parseFlightDateTime(this.arrivalDate, this.arrivalTime);
		}

		return this.arrivalDateTime;
	}

	@Override
	public List<Stopover> getStopovers() {
		return this.stopovers;
	}

	public void setStopovers(List<Stopover> stopovers) {
		this.stopovers = stopovers;
	}

	@Override
	public String getCabinTypeDescription() {
		return cabinTypeDescription;
	}

	@Override
	public void setCabinTypeDescription(String cabinTypeDescription) {
		this.cabinTypeDescription = cabinTypeDescription;
	}

	@Override
	public String getFromCode() {
		return this.from != null ? this.from.getCode() : null;
	}

	@Override
	public String getFromDescription() {
		return this.from != null ? this.from.getDescription() : null;
	}

	@Override
	public String getToCode() {
		return this.to != null ? this.to.getCode() : null;
	}

	@Override
	public String getToDescription() {
		return this.to != null ? this.to.getDescription() : null;
	}
	
	@Override
	public Airline getOperatedBy() {
		return operatedBy;
	}
	
	@Override
	public String getCompleteFlightId() {
		return completeFlightId;
	}

	public void setCompleteFlightId(String completeFlightId) {
		this.completeFlightId = completeFlightId;
	}

	public void setOperatedBy(Airline operatedBy) {
		this.operatedBy = operatedBy;
	}

	/**
	 * True when the departure is not before DateUtils.yesterday() and CoreDateUtils counts it as
	 * on or before tomorrow. Reading the departure here may trigger the lazy parse.
	 */
	public boolean isFlightStatusAvailable() {
		return DateUtils.isAfterEquals(this.getDepartureDateTime(), DateUtils.yesterday()) 
				&& CoreDateUtils.isBeforeOrEqualsTomorrow(this.getDepartureDateTime());
	}
	
	/**
	 * Prints the cached Date fields as they stand, so they show null until a getter has parsed
	 * them.
	 */
	@Override
	public String toString() {
		return "Segment [from=" + from + ", to=" + to + ", duration=" + duration
				+ ", airline=" + airline + ", flightId=" + flightId + ", departureDate=" + departureDate
				+ ", departureTime=" + departureTime + ", arrivalDate=" + arrivalDate + ", arrivalTime=" + arrivalTime
				+ ", cabinTypeDescription=" + cabinTypeDescription + ", stopovers=" + stopovers
				+ ", departureDateTime=" + departureDateTime + ", arrivalDateTime=" + arrivalDateTime
				+ ", operatedBy=" + operatedBy + "]";
	}
}
