package com.ixnerex.domain.car;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * How long a car is rented: whole days plus extra hours, and the number of days that are charged.
 */
public class RentalTime implements Serializable {

	private static final long serialVersionUID = 1L;

	private int days;
	private int hours;
	@JsonProperty("total_days")
	private int totalDays;

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getHours() {
		return hours;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}

	public int getTotalDays() {
		return totalDays;
	}

	public void setTotalDays(int totalDays) {
		this.totalDays = totalDays;
	}
}
