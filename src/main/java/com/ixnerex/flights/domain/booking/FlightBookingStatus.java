/*
 * Booking states; findByName uppercases its input to match a constant name and returns
 * UNKNOWN_ERROR for null or unlisted names instead of throwing.
 */
package com.ixnerex.flights.domain.booking;

public enum FlightBookingStatus {

	NEW_BOOKING,
	CHECKOUT_SUCCESSFUL,
	BOOKING_FAILED,
	PAYMENT_FAILED,
	RISK_REVIEW,
	RISK_QUESTIONS,
	RISK_EVALUATION_FAILED,
	FORM_PENDING,
	NEW_CREDIT_CARD,
	FIX_CREDIT_CARD,
	CANCELED,
	UNKNOWN_ERROR,
	BOOKING_CONFIRM;
	
	
	public static FlightBookingStatus findByName(String name) {
		if (name != null) {
			for (FlightBookingStatus element : values()) {
				if (element.name().equals(name.toUpperCase())) {
					return element;
				}
			}
		}

		return UNKNOWN_ERROR;
	}
}
