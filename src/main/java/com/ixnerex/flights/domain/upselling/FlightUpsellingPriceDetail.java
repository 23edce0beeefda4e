/*
 * Plain serializable carrier of a fare option's price: an amount, a percentage, two display
 * messages, a currency code and a currency mask.
 */
package com.ixnerex.flights.domain.upselling;

import java.io.Serializable;

public class FlightUpsellingPriceDetail implements Serializable {

	private double amount;
	/**
	 * FlightUpsellingResponse.getDifferencePercentages rounds this to the nearest int, so 12.5
	 * becomes 13 and 12.4 becomes 12.
	 */
	private float percentage;
	private String primaryMessage;
	private String secondaryMessage;
	private String currencyCode;
	private String currencyMask;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getPrimaryMessage() {
		return primaryMessage;
	}

	public void setPrimaryMessage(String primaryMessage) {
		this.primaryMessage = primaryMessage;
	}

	public String getSecondaryMessage() {
		return secondaryMessage;
	}

	public void setSecondaryMessage(String secondaryMessage) {
		this.secondaryMessage = secondaryMessage;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getCurrencyMask() {
		return currencyMask;
	}

	public void setCurrencyMask(String currencyMask) {
		this.currencyMask = currencyMask;
	}

	public float getPercentage() {
		return percentage;
	}

	public void setPercentage(float percentage) {
		this.percentage = percentage;
	}
}
