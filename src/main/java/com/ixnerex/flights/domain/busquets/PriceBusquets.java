/*
 * Serializable holder of an amount and its currency code, kept as set, with no conversion or
 * checks.
 */
package com.ixnerex.flights.domain.busquets;

import java.io.Serializable;

/**
 * An amount with its currency code.
 */
public class PriceBusquets implements Serializable {

	private static final long serialVersionUID = 1908254530870017380L;

	/**
	 * A boxed Long, so a price with no amount reads as null rather than zero.
	 */
	private Long amount;

	private String currencyCode;

	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
}
