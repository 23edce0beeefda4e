/*
 * Represents a single flight leg as read from JSON, with date and time kept as separate strings.
 * getDepartureDateTime and getArrivalDateTime lazily combine each pair into a cached Date. Every
 * setter of a date or time part clears the matching cache, so the next read parses the new values.
 * isFlightStatusAvailable reads the cached departure to decide whether the leg is close enough to
 * the current date.
 */
package com.ixnerex.domain.flight;

import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.core.domain.flight.Airline;
import com.ixnerex.util.DateUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Segment implements Serializable {

	private static final long serialVersionUID = 76240851473894511L;

	private Airport from;
	private Airport to;
	private String duration;
	private Airline airline;

	@JsonProperty("operated_by")
	private Airline operatedBy;
	
	@JsonProperty("flight_id")
	private String flightId;
	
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

	private List<Stopover> stopovers;

	/**
	 * Cached result of parsing departureDate with departureTime. JSON ignores it, and both
	 * departure setters reset it to null.
	 */
	@JsonIgnore
	private Date departureDateTime;
	
	@JsonIgnore
	private Date arrivalDateTime;
	
	public Segment() {
		// Starts with an empty stopover list, so Route can sum stopover sizes without a null
		// check.
		stopovers = new ArrayList<Stopover>();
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

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public Airline getAirline() {
		return airline;
	}

	public void setAirline(Airline airline) {
		this.airline = airline;
	}

	public String getFlightId() {
		return flightId;
	}

	public void setFlightId(String flightId) {
		this.flightId = flightId;
	}

	public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
        // Clears the cached Date so it is rebuilt from the new string on the next access.
        this.departureDateTime = null;
    }

	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
		this.departureDateTime = null;
	}

	public Date getDepartureDateTime() {
		if (this.departureDateTime == null) {
			// Parses only when the cache is empty; if parsing returns null, the parse runs again
			// on every call.
			this.departureDateTime = DateUtils.parseFlightDateTime(this.departureDate, this.departureTime);
		}
		return this.departureDateTime;
	}

	public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
        this.arrivalDateTime = null;
    }

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
		this.arrivalDateTime = null;
	}

	public Date getArrivalDateTime() {
		if (this.arrivalDateTime == null) {
			this.arrivalDateTime = DateUtils.parseFlightDateTime(this.arrivalDate, this.arrivalTime);
		}
		return this.arrivalDateTime;
	}

	public List<Stopover> getStopovers() {
		return stopovers;
	}

	public void setStopovers(List<Stopover> stopovers) {
		this.stopovers = stopovers;
	}
	
	public boolean isFlightStatusAvailable() {
		
		// The departure must not be before yesterday() and must pass isBeforeOrEqualsTomorrow,
		// which gives a window from yesterday to tomorrow. Both checks read the departure through
		// the cache.
		return com.ixnerex.commons.utils.DateUtils.isAfterEquals(getDepartureDateTime(), com.ixnerex.commons.utils.DateUtils.yesterday())
				&& com.ixnerex.core.util.CoreDateUtils.isBeforeOrEqualsTomorrow(getDepartureDateTime());

	}

	public String getCabinTypeDescription() {
		return cabinTypeDescription;
	}

	public void setCabinTypeDescription(String cabinTypeDescription) {
		this.cabinTypeDescription = cabinTypeDescription;
	}

	public String getFromCode() {
		return from != null ? from.getCode() : null;
	}

	public String getFromDescription() {
		return from != null ? from.getDescription() : null;
	}

	public String getToCode() {
		return to != null ? to.getCode() : null;
	}

	public String getToDescription() {
		return to != null ? to.getDescription() : null;
	}

	public Airline getOperatedBy() {
		return operatedBy;
	}

	public void setOperatedBy(Airline operatedBy) {
		this.operatedBy = operatedBy;
	}

	@Override
	public String toString() {
		// Prints the cached Dates as they stand, so they show null until a getter has parsed them.
		return "Segment [from=" + from + ", to=" + to + ", duration=" + duration + ", airline=" + airline
				+ ", flightId=" + flightId + ", departureDate=" + departureDate + ", departureTime=" + departureTime
				+ ", arrivalDate=" + arrivalDate + ", arrivalTime=" + arrivalTime + ", cabinTypeDescription=" + cabinTypeDescription
				+ ", stopovers=" + stopovers + ", departureDateTime=" + departureDateTime + ", arrivalDateTime="
				+ arrivalDateTime + ", operatedBy=" + operatedBy + "]";
	}

}
