/*
 * Lists the car booking workflow states.
 */
package com.ixnerex.domain.car.booking;

public enum CarWorkflowStatus {
	
	NEW_BOOKING, FIX_TC, NEW_TC, QUESTIONS, WORKFLOW_FINISHED, WORKFLOW_ERROR, FILL_FORM, MANUAL_START;
	
	/**
	 * Scans the constants in order and matches the name ignoring case; no match or null input
	 * returns null.
	 */
	public static CarWorkflowStatus findByName(String status) {
		CarWorkflowStatus found = null;
		for (CarWorkflowStatus each: values()) {
			if (each.name().equalsIgnoreCase(status)) {
				found = each;
				break;
			}
		}
		return found;
	}

}
