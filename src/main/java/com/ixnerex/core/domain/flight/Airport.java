package com.ixnerex.core.domain.flight;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The airport of the mapi-cross airports calls, under the name the core and legacy code use; the model is the
 * flights module's {@link com.ixnerex.flights.domain.Airport} (same JSON).
 */
public class Airport extends com.ixnerex.flights.domain.Airport {

	private static final long serialVersionUID = 1L;

	@JsonProperty("city_code")
	private String cityCode;

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	/** The airport's name: the description of the shared model. */
	public String getName() {
		return getDescription();
	}
}
