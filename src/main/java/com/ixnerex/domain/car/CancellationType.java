/*
 * Names three refund levels for a car cancellation and resolves one from text.
 */
package com.ixnerex.domain.car;

public enum CancellationType {
    NOT_REFUNDABLE, FULLY_REFUNDABLE, PARTIALLY_REFUNDABLE;

    /**
     * Matches case-insensitively; a null or unknown name gives null instead of throwing.
     */
    public static CancellationType findByName(String name) {
        CancellationType cancellationType = null;
        for (CancellationType each : CancellationType.values()) {
            if (each.name().equalsIgnoreCase(name)) {
                cancellationType = each;
                break;
            }
        }
        return cancellationType;
    }
}
