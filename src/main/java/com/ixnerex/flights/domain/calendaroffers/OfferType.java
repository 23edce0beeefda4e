/*
 * Lists the kinds of calendar offer result.
 */
package com.ixnerex.flights.domain.calendaroffers;

public enum OfferType {

	BETTER_OFFER, PRICE_CHANGED, FLEXIBLE, BETTER_PRICE, TIME_OUT

}
