/*
 * Passenger age kinds, each with a label string resource. Passenger resolves its type text through
 * findByName, so "child" gives CHILD.
 */
package com.ixnerex.account.domain.reservations.specialrequests.flights;

import com.ixnerex.account.R;

public enum PassengerType {

	ADULT(R.string.accAdult),
	CHILD(R.string.accChild),
	INFANT(R.string.accInfant);

	private final int labelResId;

	PassengerType(int labelResId) {
		this.labelResId = labelResId;
	}

	public int getLabelResId() {
		return labelResId;
	}

	/**
	 * Ignores case; null for an unknown or null name.
	 */
	public static PassengerType findByName(String name) {
		for (PassengerType each : values()) {
			if (each.name().equalsIgnoreCase(name)) {
				return each;
			}
		}
		return null;
	}
}
