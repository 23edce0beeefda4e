/*
 * A serializable bean that Jackson fills from snake-case keys, ignoring unknown ones. Each delay
 * is a boxed Long, so a missing key stays null rather than becoming 0.
 */
package com.ixnerex.travelkit.domain.flighttracker;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Delays of a flight, in minutes; a null value means no delay was reported for that point.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Delays implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("departure_gate")
	private Long departureGate;

	@JsonProperty("arrival_gate")
	private Long arrivalGate;

	/**
	 * The JSON key arrival_runway binds here even though the field and accessors are spelled
	 * Runaway. Renaming the field must keep this annotation, or the value stops being read.
	 */
	@JsonProperty("arrival_runway")
	private Long arrivalRunaway;

	public Long getDepartureGate() {
		return departureGate;
	}

	public void setDepartureGate(Long departureGate) {
		this.departureGate = departureGate;
	}

	public Long getArrivalGate() {
		return arrivalGate;
	}

	public void setArrivalGate(Long arrivalGate) {
		this.arrivalGate = arrivalGate;
	}

	public Long getArrivalRunaway() {
		return arrivalRunaway;
	}

	public void setArrivalRunaway(Long arrivalRunaway) {
		this.arrivalRunaway = arrivalRunaway;
	}
}
