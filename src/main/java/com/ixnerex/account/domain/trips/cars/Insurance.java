/*
 * Maps an insurance cover of a car reservation as a code and a description, read straight from the
 * JSON fields.
 */
package com.ixnerex.account.domain.trips.cars;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class Insurance implements Serializable {

	private static final long serialVersionUID = 4974705555280359194L;

	@JsonProperty("code")
	private String code;
	@JsonProperty("description")
	private String description;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
}
