package com.ixnerex.hotels.domain.search;

import java.io.Serializable;

/**
 * The discount a promotion of the hotel results gives: its percentage and the amount as a
 * display string.
 */
public class HotelsPromoDetails implements Serializable {

	private static final long serialVersionUID = -6806963311102848163L;

	private int percentage;

	private String amount;

	public int getPercentage() {
		return percentage;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
