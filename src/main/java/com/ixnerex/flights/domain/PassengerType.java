/*
 * Passenger categories, each tied to an Android string resource id used as its label.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.flights.R;

public enum PassengerType {
    ADULT (R.string.shpAdult),
    CHILD (R.string.shpMinor),
    INFANT (R.string.shpInfant);

    private int labelResId;

    PassengerType(int labelResId){
        this.labelResId = labelResId;
    }

    public int getLabelResId(){
        return labelResId;
    }

    public static PassengerType findByName(String name){
    	PassengerType passengerType = null;
    	for(PassengerType each : PassengerType.values()){
    		// Matches the constant name ignoring case, so "adult" gives ADULT. An unknown name or
    		// null gives null.
    		if(each.name().equalsIgnoreCase(name)){
    			passengerType = each;
    			break;
    		}
    	}
    	return passengerType;
    }
}
