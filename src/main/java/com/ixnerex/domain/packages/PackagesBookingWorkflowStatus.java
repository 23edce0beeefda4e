/*
 * Maps workflow-step identifiers to constants. findByIdentifier scans the values in declaration
 * order, compares ignoring case, and returns null when nothing matches, including for a null
 * identifier.
 */
package com.ixnerex.domain.packages;

public enum PackagesBookingWorkflowStatus {

	ERROR("ERROR"), QUESTIONS("COMPLETE-RISK-QUESTIONS");

	private String identifier;

	PackagesBookingWorkflowStatus(final String identifier) {
		this.identifier = identifier;
	}

	public static PackagesBookingWorkflowStatus findByIdentifier(final String identifier) {
		PackagesBookingWorkflowStatus workflowStatus = null;
		for (PackagesBookingWorkflowStatus each : values()) {
			if (each.identifier.equalsIgnoreCase(identifier)) {
				workflowStatus = each;
				break;
			}
		}
		return workflowStatus;
	}

}
