package com.ixnerex.account.domain.trips;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A city, country or airport of a location: its code and its name.
 */
public class LocationEntity implements Serializable {

	private static final long serialVersionUID = 2265087322785339047L;

	@JsonProperty("code")
	private String code;
	@JsonProperty("description")
	private String description;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
