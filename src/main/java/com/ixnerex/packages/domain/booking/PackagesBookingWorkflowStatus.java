/*
 * Names the steps a booking response can point to; each step is matched by its identifier text.
 */
package com.ixnerex.packages.domain.booking;

public enum PackagesBookingWorkflowStatus {

    ERROR("ERROR"), QUESTIONS("COMPLETE-RISK-QUESTIONS"), NEW_CC("new-cc"), FIX_CC("fix-cc");

    private String identifier;

    private PackagesBookingWorkflowStatus(String id) {
        this.identifier = id;
    }

    /**
     * Case-insensitive linear search over all values; "NEW-CC" finds NEW_CC, while no match or a
     * null id returns null.
     */
    public static PackagesBookingWorkflowStatus findByIdentifier(String id) {
        PackagesBookingWorkflowStatus workflowStatus = null;
        for (PackagesBookingWorkflowStatus each : PackagesBookingWorkflowStatus.values()) {
            if (each.identifier.equalsIgnoreCase(id)) {
                workflowStatus = each;
                break;
            }
        }
        return workflowStatus;
    }
}
