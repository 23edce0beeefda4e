package com.ixnerex.cars.domain.booking;

/**
 * The states a car booking answer can report. The name is what the booking service sends back and
 * what is sent again with a retried booking.
 */
public enum CarWorkflowStatus {

    SUCCESS, NEW_CREDIT_CARD, RISK_QUESTIONS;

    /**
     * Matches constant names ignoring case. Null or unknown input yields null.
     */
    public static CarWorkflowStatus findByName(String status) {
        for (CarWorkflowStatus each : values()) {
            if (each.name().equalsIgnoreCase(status)) {
                return each;
            }
        }
        return null;
    }
}
