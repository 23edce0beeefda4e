/*
 * Holds the code, name and country code of a city read from JSON, with unknown keys ignored; the
 * values are only stored and returned.
 */
package com.ixnerex.flights.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The destination city the flight results answer for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AvailabilityResponseCity implements Serializable {

	private static final long serialVersionUID = -3196853393358906542L;

	private String code;

	private String name;

	/**
	 * Only this field needs an explicit key; code and name bind by their own names.
	 */
	@JsonProperty("country_code")
	private String countryCode;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
}
