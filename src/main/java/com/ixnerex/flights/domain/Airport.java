/*
 * Holds an airport read from JSON, with unknown keys ignored and city_name mapped onto cityName.
 * The city name can also be set later through setCityName, and hasCityName tells whether a usable
 * one is present.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.flights.api.domain.IAirport;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An airport of a flight segment: its code and description, and the name of its city when known.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Airport implements IAirport, Serializable {

	private static final long serialVersionUID = 3512907463122045721L;

	private String code;

	private String description;

	@JsonProperty("city_name")
	private String cityName;

	@Override
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getCityName() {
		return cityName;
	}

	@Override
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	@Override
	public boolean hasCityName() {
		// Whitespace-only names count as absent: "  " trims to length 0 and gives false, as null
		// does.
		return cityName != null && cityName.trim().length() > 0;
	}

	@Override
	public String toString() {
		// The description doubles as the display text, so anything that calls toString shows it.
		return description;
	}
}
