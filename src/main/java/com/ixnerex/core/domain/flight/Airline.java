package com.ixnerex.core.domain.flight;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The airline of the mapi-cross airline autocomplete, under the name the core and legacy code use; the model is
 * the flights module's {@link com.ixnerex.flights.domain.Airline} (same JSON). In the legacy flight results an
 * availability's airline can stand for several airlines ("multiple_airlines", JSON name chosen: no caller tells it).
 */
public class Airline extends com.ixnerex.flights.domain.Airline {

	private static final long serialVersionUID = 1L;

	@JsonProperty("multiple_airlines")
	private boolean multipleAirlines;

	public boolean isMultipleAirlines() {
		return multipleAirlines;
	}
}
