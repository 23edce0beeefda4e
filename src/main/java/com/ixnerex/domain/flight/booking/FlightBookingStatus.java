/*
 * Lists the states a flight booking can report.
 */
package com.ixnerex.domain.flight.booking;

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
	UNKNOWN_ERROR;
	
	/**
	 * The input is upper-cased and matched against each constant in turn, so "checkout_successful"
	 * gives CHECKOUT_SUCCESSFUL. Null or unmatched names give UNKNOWN_ERROR.
	 */
	public static FlightBookingStatus findByName(final String name) {
		FlightBookingStatus result = UNKNOWN_ERROR;
		if (name != null) {
			for (FlightBookingStatus status : FlightBookingStatus.values()) {
				if (status.name().equals(name.toUpperCase())) {
					result = status;
					break;
				}
			}
		}
		return result;
	}
}
