/*
 * Describes a booked hotel room read from JSON: description, regimen and passenger name, with
 * unknown keys ignored. There are only getters, so the values come from deserialization alone.
 */
package com.ixnerex.account.domain.reservations.fulldetail.hotels;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RoomReservationDetail implements Serializable {

	private static final long serialVersionUID = -2361431302466711155L;

	@JsonProperty("description")
	private String description;
	@JsonProperty("regimen")
	private String regimen;
	@JsonProperty("passenger_name")
	private String passengerName;

	public String getDescription() {
		return description;
	}

	public String getRegimen() {
		return regimen;
	}

	public String getPassengerName() {
		return passengerName;
	}
}
