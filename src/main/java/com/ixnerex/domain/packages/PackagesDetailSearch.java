/*
 * Describes the search behind a package detail: destination city, nights, days, passenger count
 * and travel dates. The dates are stored as the strings from departure_date and arrival_date and
 * are parsed into Date objects with the yyyy-MM-dd pattern each time their getter runs.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.commons.utils.DateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

public class PackagesDetailSearch implements Serializable{
	
	private static final long serialVersionUID = 8236578948737848040L;
	
	private String city;
	private Integer nights;
	private Integer days;
	private Integer passengers;
	@JsonProperty("departure_date")
	private String departureDate;
	@JsonProperty("arrival_date")
	private String arrivalDate;
	
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public Integer getNights() {
		return nights;
	}
	public void setNights(Integer nights) {
		this.nights = nights;
	}
	public Integer getDays() {
		return days;
	}
	public void setDays(Integer days) {
		this.days = days;
	}
	public Integer getPassengers() {
		return passengers;
	}
	public void setPassengers(Integer passengers) {
		this.passengers = passengers;
	}
	/**
	 * Parsed on every call with the same pattern and flag as getArrivalDate, so both dates are
	 * read the same way.
	 */
	public Date getDepartureDate() {
		Date date = DateUtils.parse(departureDate, "yyyy-MM-dd", true);
		return date;
	}
	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}
	/**
	 * A new Date is built from the stored string on each call, so later calls reflect
	 * setArrivalDate.
	 */
	public Date getArrivalDate() {
		Date date = DateUtils.parse(arrivalDate, "yyyy-MM-dd", true);
		return date;
	}
	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}
	
	

}
