package com.ixnerex.flights.domain.busquets;

/**
 * Represents a single item in a price breakdown
 */
public interface IPriceItem {

	/**
	 * The amount is a boxed Integer, so it can be null; unboxing a null throws.
	 */
	Integer getAmount();

	String getMessage();
}
