/*
 * Holds one flight leg as read from JSON: carrier, flight number, class, departure and arrival
 * schedules, and its position in the itinerary. Timing details such as wait time, duration and
 * next-day arrival are kept as the raw strings received, and nothing here parses or checks them.
 * Identity and other shared entity behaviour come from the Entity superclass.
 */
package com.ixnerex.account.domain.trips.flights;

import com.ixnerex.account.domain.trips.Schedule;
import com.ixnerex.commons.repository.Entity;
import com.fasterxml.jackson.annotation.JsonProperty;

public class RouteSegment extends Entity {

	private static final long serialVersionUID = 9004585619474122485L;

	/**
	 * Raw text from the "wait_time" field; nothing here converts it into a duration.
	 */
	@JsonProperty("wait_time")
	private String waitTime;
	/**
	 * Kept as a string, not a Boolean, so callers decide how to read its value.
	 */
	@JsonProperty("arrives_other_day")
	private String arrivesOtherDay;
	private String duration;
	private String rph;
	@JsonProperty("flight_class")
	private String flightClass;
	@JsonProperty("marketing_carrier")
	private MarketingCarrier marketingCarrier;
	@JsonProperty("flight_number")
	private String flightNumber;
	@JsonProperty("departure_schedule")
	private Schedule departureSchedule;
	@JsonProperty("arrival_schedule")
	private Schedule arrivalSchedule;
	/**
	 * Boxed, so deserialization can leave it null when the field is absent.
	 */
	private Integer position;

	public String getFlightClass() {
		return flightClass;
	}

	public void setFlightClass(String flightClass) {
		this.flightClass = flightClass;
	}

	public Schedule getDepartureSchedule() {
		return departureSchedule;
	}

	public void setDepartureSchedule(Schedule departureSchedule) {
		this.departureSchedule = departureSchedule;
	}

	public Schedule getArrivalSchedule() {
		return arrivalSchedule;
	}

	public void setArrivalSchedule(Schedule arrivalSchedule) {
		this.arrivalSchedule = arrivalSchedule;
	}

	public MarketingCarrier getMarketingCarrier() {
		return marketingCarrier;
	}

	public void setMarketingCarrier(MarketingCarrier marketingCarrier) {
		this.marketingCarrier = marketingCarrier;
	}

	/**
	 * Unboxes the stored Integer, so callers need the position to have been set before calling
	 * this.
	 */
	public int getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

	public String getRph() {
		return rph;
	}

	public void setRph(String rph) {
		this.rph = rph;
	}
	
	public String getDuration() {
		return duration;
	}
	
	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getArrivesOtherDay() {
		return arrivesOtherDay;
	}

	public void setArrivesOtherDay(String arrivesOtherDay) {
		this.arrivesOtherDay = arrivesOtherDay;
	}

	public String getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(String waitTime) {
		this.waitTime = waitTime;
	}
}
