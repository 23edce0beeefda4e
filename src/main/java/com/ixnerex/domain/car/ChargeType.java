/*
 * Lists the kinds of charge and maps text to a constant by name.
 */
package com.ixnerex.domain.car;

public enum ChargeType {

	TAX, COVERAGE, SPECIAL_EQUIPMENT, SURCHARGE, OTHER;
	
    /**
     * Matches ignoring case, but unlike ChargePeriodType it returns null when nothing matches, so
     * callers must handle null.
     */
    public static ChargeType findByName(String name) {
        ChargeType chargeType = null;
        
        for(ChargeType each : values()){
            if(each.name().equalsIgnoreCase(name)){
            	chargeType = each;
                break;
            }
        }
        
        return chargeType;
    }
}
