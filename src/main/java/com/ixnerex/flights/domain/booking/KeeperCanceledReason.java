/*
 * Cancellation causes; findByName matches names regardless of case and returns UNKNOWN_ERROR for
 * null or unlisted names.
 */
package com.ixnerex.flights.domain.booking;

public enum KeeperCanceledReason {
	
	LAST_MINUTE_NOT_ISSUED,
	NOT_ISSUED,
	RISK_REJECTED,
	BOOKING_ERROR,
	UNCOLLECTABLE,
	UNKNOWN_ERROR;
	
	public static KeeperCanceledReason findByName(String name) {
		if (name != null) {
			for (KeeperCanceledReason element : values()) {
				if (element.name().equals(name.toUpperCase())) {
					return element;
				}
			}
		}
		
		return UNKNOWN_ERROR;
		
	}
}
