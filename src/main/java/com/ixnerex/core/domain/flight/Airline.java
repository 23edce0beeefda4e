package com.ixnerex.core.domain.flight;

/**
 * The airline of the mapi-cross airline autocomplete, under the name the core and legacy code use; the model is
 * the flights module's {@link com.ixnerex.flights.domain.Airline} (same JSON).
 */
public class Airline extends com.ixnerex.flights.domain.Airline {

	private static final long serialVersionUID = 1L;
}
