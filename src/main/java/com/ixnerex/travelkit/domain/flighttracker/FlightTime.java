/*
 * Holds the published, scheduled gate, estimated and actual times of one flight leg, each given to
 * its setter as a string and stored as a Date.
 */
package com.ixnerex.travelkit.domain.flighttracker;

import com.ixnerex.commons.java.date.DateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

public class FlightTime implements Serializable  {

	private static final long serialVersionUID = -5947435439053317852L;
	private Date published;

	@JsonProperty("scheduled_gate")
	private Date scheduledGate;

	private Date estimated;

    private Date actual;

	public Date getPublished() {
		return published;
	}
	
	/**
	 * All four setters parse with the same date, time and milliseconds pattern through
	 * DateUtils.parse, so whatever it returns for null or malformed text is what gets stored.
	 */
	public void setPublished(String published) {
		this.published = DateUtils.parse(published,"yyyy-MM-dd'T'HH:mm:ss.SSS");
	}

	public Date getScheduledGate() {
		return scheduledGate;
	}

	public void setScheduledGate(String scheduledGate) {
		this.scheduledGate = DateUtils.parse(scheduledGate,"yyyy-MM-dd'T'HH:mm:ss.SSS");
	}

	public Date getEstimated() {
		return estimated;
	}

	public void setEstimated(String estimated) {
		this.estimated = DateUtils.parse(estimated,"yyyy-MM-dd'T'HH:mm:ss.SSS");
	}

	public Date getActual() {
		return actual;
	}

	public void setActual(String actual) {
		this.actual = DateUtils.parse(actual,"yyyy-MM-dd'T'HH:mm:ss.SSS");
	}
    
    

}
