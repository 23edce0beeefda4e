package com.ixnerex.core.domain.flight;

/**
 * The airport of the mapi-cross airports calls, under the name the core and legacy code use; the model is the
 * flights module's {@link com.ixnerex.flights.domain.Airport} (same JSON).
 */
public class Airport extends com.ixnerex.flights.domain.Airport {

	private static final long serialVersionUID = 1L;
}
