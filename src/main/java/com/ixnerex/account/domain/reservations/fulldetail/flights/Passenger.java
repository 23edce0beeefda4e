/*
 * Holds one passenger of a reserved flight read from JSON. It exposes the id and full name that
 * special requests need, plus a passenger type resolved from the raw type text.
 */
package com.ixnerex.account.domain.reservations.fulldetail.flights;

import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequestPassenger;
import com.ixnerex.account.domain.reservations.specialrequests.flights.PassengerType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A passenger of a reserved flight.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Passenger implements ISpecialRequestPassenger {

	private static final long serialVersionUID = 4452357021547693612L;

	@JsonProperty("id")
	private Long id;
	@JsonProperty("full_name")
	private String fullName;
	/**
	 * Kept as raw text and converted again on every read.
	 */
	@JsonProperty("type")
	private String passengerType;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public String getFullName() {
		return fullName;
	}

	/**
	 * Looked up on each call, so "adult" gives ADULT, while an unknown or missing type gives null.
	 */
	public PassengerType getPassengerType() {
		return PassengerType.findByName(passengerType);
	}
}
