/*
 * Jackson maps each option's code and description from JSON, ignoring other keys, and the object
 * then serves as an ISpecialRequest.
 */
package com.ixnerex.account.service.response;

import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequest;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A special request option the service offers for a reserved flight.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpecialRequestOptionType implements ISpecialRequest {

	private static final long serialVersionUID = -1705667137907877621L;

	@JsonProperty("code")
	private String code;
	@JsonProperty("description")
	private String description;

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		// Any view that labels items by toString shows the description, which is null when the
		// JSON lacked it.
		return description;
	}
}
