/*
 * Lists the units a distance can be given in and maps text to a constant by name.
 */
package com.ixnerex.domain.car;

public enum DistanceUnit {

	KILOMETER, MILE, UNLIMITED;
	
    /**
     * Matches ignoring case and returns null when nothing matches, so Distance.setUnit can store
     * null.
     */
    public static DistanceUnit findByName(String name) {
    	DistanceUnit distanceUnit = null;
        
        for(DistanceUnit each : values()){
            if(each.name().equalsIgnoreCase(name)){
            	distanceUnit = each;
                break;
            }
        }
        
        return distanceUnit;
    }
}
