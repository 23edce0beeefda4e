/*
 * Lists the two kinds of charge found in a price breakdown.
 */
package com.ixnerex.service.response.v3.mydespegar;

public enum ChargeType {
    
    FARE,
    TAX;
    
    /**
     * Matches by name without regard to case. It returns null when nothing matches, with no
     * logging.
     */
    public static ChargeType findByName(String name) {
        ChargeType result = null;
        for (ChargeType chargeType : ChargeType.values()) {
            if (chargeType.name().equalsIgnoreCase(name)) {
                result = chargeType;
                break;
            }
        }
        return result;
    }

}
