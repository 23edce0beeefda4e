package com.ixnerex.flights.domain.calendaroffers;

import java.io.Serializable;

/**
 * The currency of the calendar offers: its code and the mask shown before prices.
 */
public class Currency implements Serializable {

	private static final long serialVersionUID = 4690962245101532735L;

	private String id;

	private String mask;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}
}
