/*
 * Holds the collection state and collected flag of a booking payment, turning the state name into
 * a FenixState.
 */
package com.ixnerex.domain.car.booking;

import java.io.Serializable;

public class FenixReponse implements Serializable {
	
	private static final long serialVersionUID = -6839730385677759645L;

	private FenixState state;
	
	private boolean collected;

	public FenixState getState() {
		return state;
	}

	/**
	 * An unknown or null name stores null, and isFinalized then returns false.
	 */
	public void setState(String stateName) {
		this.state = FenixState.findByName(stateName);
	}

	public boolean isCollected() {
		return collected;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	public boolean isFinalized() {
		return FenixState.FINALIZED.equals(this.state);
	}

}
