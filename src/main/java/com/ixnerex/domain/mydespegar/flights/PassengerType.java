/*
 * Passenger categories, each with the Android string resource used as its label; CHILD uses
 * R.string.minor.
 */
package com.ixnerex.domain.mydespegar.flights;

import com.gm.despegar.R;

public enum PassengerType {
	ADULT(R.string.adult),
    CHILD(R.string.minor),
    INFANT(R.string.infant);
    
	private int labelResId;
	
    private PassengerType(int labelResId) {
        this.labelResId = labelResId;
    }

	public int getLabelResId() {
		return labelResId;
	}

	/**
	 * Case-insensitive match on the constant name; returns null when nothing matches, so callers
	 * must check.
	 */
	public static PassengerType findByName(String name) {
		PassengerType passengerType = null;
		for (PassengerType each : PassengerType.values()) {
			if (each.name().equalsIgnoreCase(name)) {
				passengerType = each;
				break;
			}
		}
		return passengerType;
	}
    
}
