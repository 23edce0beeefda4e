/*
 * Kinds of recovery payment; getSelectedType maps a name to a constant, ignoring case, and falls
 * back to DEFAULT.
 */
package com.ixnerex.hotels.domain.booking;

public enum RecoveryPaymentType {
    FULL_PAD, DEFAULT;
    
    public static RecoveryPaymentType getSelectedType(String type) {
        RecoveryPaymentType selectedType = DEFAULT;
        for (RecoveryPaymentType value : RecoveryPaymentType.values()) {
            if (type.equalsIgnoreCase(value.name())) {
                selectedType = value;
                break;
            }
        }
        return selectedType;
    }
}
