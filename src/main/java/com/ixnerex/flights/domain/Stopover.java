/*
 * Holds a stop inside a segment as raw JSON strings and exposes it through IStopover. Each date
 * and its time are stored apart and joined only when read: getStartDate and getEndDate pass the
 * pair to FlightDateUtils.parseFlightDateTime on every call, while getStartTime and getEndTime
 * return the raw time text. The location code and description are read through the nested Airport.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.flights.api.domain.IStopover;
import com.ixnerex.flights.util.FlightDateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

/**
 * A stop inside a flight segment: where, for how long, and when the aircraft lands and leaves
 * again (dates and times as the service sends them).
 */
public class Stopover implements IStopover, Serializable {

	private static final long serialVersionUID = -8438806924864897891L;

	private Airport location;

	private String duration;

	@JsonProperty("start_date")
	private String startDate;

	@JsonProperty("start_time")
	private String startTime;

	@JsonProperty("end_date")
	private String endDate;

	@JsonProperty("end_time")
	private String endTime;

	@Override
	public Airport getLocation() {
		return location;
	}

	public void setLocation(Airport location) {
		this.location = location;
	}

	@Override
	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	@Override
	public Date getStartDate() {
		// Parsed anew on each call, so a change made through setStartDate or setStartTime shows up
		// at the next read; nothing is cached.
		return FlightDateUtils.parseFlightDateTime(startDate, startTime);
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	@Override
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	@Override
	public Date getEndDate() {
		return FlightDateUtils.parseFlightDateTime(endDate, endTime);
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	@Override
	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	@Override
	public String getLocationCode() {
		// A stop without a location gives null here instead of throwing.
		return location != null ? location.getCode() : null;
	}

	@Override
	public String getLocationDescription() {
		return location != null ? location.getDescription() : null;
	}
}
