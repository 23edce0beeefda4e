package com.ixnerex.hotels.domain.booking;

import com.ixnerex.core.domain.commons.CurrencyInfo;

import java.io.Serializable;

/**
 * What is paid at the hotel, in the hotel's currency, with the text that explains it.
 */
public class DestinationPrice implements Serializable {

	private static final long serialVersionUID = -3024404046617917318L;

	private CurrencyInfo currency;

	private double total;

	private String message;

	public CurrencyInfo getCurrency() {
		return currency;
	}

	public void setCurrency(CurrencyInfo currency) {
		this.currency = currency;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
