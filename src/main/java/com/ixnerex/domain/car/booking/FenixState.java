/*
 * Lists collection states and looks one up by name ignoring case, returning null when none
 * matches.
 */
package com.ixnerex.domain.car.booking;

public enum FenixState {

	NEW_CC, OFFLINE, FINALIZED, FAIL, NEW_CC_MAX_RETRIES, REJECTED;
	
	public static FenixState findByName(String status) {
		FenixState found = null;
		for (FenixState each: values()) {
			if (each.name().equalsIgnoreCase(status)) {
				found = each;
				break;
			}
		}
		return found;
	}
	
}
