/*
 * Lists the periods a charge can apply over, and maps text to a constant without ever returning
 * null.
 */
package com.ixnerex.domain.car;

public enum ChargePeriodType {
	UNDEFINED, PER_DAY, PER_WEEK, PER_MONTH, PER_RENTAL, TAX_PERCENTAGE;

    /**
     * Matches ignoring case, so "per_week" gives PER_WEEK; text that matches nothing, null
     * included, falls back to UNDEFINED.
     */
    public static ChargePeriodType findByName(String name) {
        ChargePeriodType chargePeriodType = UNDEFINED;
        
        for(ChargePeriodType each : values()){
            if(each.name().equalsIgnoreCase(name)){
            	chargePeriodType = each;
                break;
            }
        }
        
        return chargePeriodType;
    }
}
