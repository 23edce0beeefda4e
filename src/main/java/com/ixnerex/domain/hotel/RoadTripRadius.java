package com.ixnerex.domain.hotel;

import java.io.Serializable;

/**
 * The radius (km) of a road trip search: the bounds the user can choose from and the one used.
 */
public class RoadTripRadius implements Serializable {

	private static final long serialVersionUID = 1L;

	private int min;
	private int max;
	private int current;

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}
}
