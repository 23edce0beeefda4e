/*
 * A serializable pair of a day count and an hour of day, which CountryConfiguration reads to
 * compute the earliest allowed date for a product.
 */
package com.ixnerex.domain.configuration;

import java.io.Serializable;

public class AnticipationSettings implements Serializable {

	private static final long serialVersionUID = 9160145653953692506L;

	private Integer days;

	/**
	 * Compared against the current hour of day (0 to 23); a value of zero means no cutoff applies.
	 */
	private Integer lastAvailableHour;
	
	public AnticipationSettings() {
		// Nothing to do
	}
	
	public AnticipationSettings(int days, int lastAvailableHour) {
		this.days = days;
		this.lastAvailableHour = lastAvailableHour;
	}

	public Integer getDays() {
		return this.days;
	}

	public void setDays(Integer days) {
		this.days = days;
	}

	public Integer getLastAvailableHour() {
		return this.lastAvailableHour;
	}

	public void setLastAvailableHour(Integer lastAvailableHour) {
		this.lastAvailableHour = lastAvailableHour;
	}

}
