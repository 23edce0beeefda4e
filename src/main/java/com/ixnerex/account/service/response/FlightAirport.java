/*
 * A mutable, serializable airport bean (code, description, city name) behind the flights IAirport
 * interface.
 */
package com.ixnerex.account.service.response;

import com.ixnerex.flights.api.domain.IAirport;

import java.io.Serializable;

public class FlightAirport implements IAirport, Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 237822500L;

	private String code;
	private String description;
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
		// Null and the empty string both count as having no city name.
		return cityName != null && !cityName.isEmpty();
	}
}
