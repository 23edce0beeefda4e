package com.ixnerex.flights.domain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A highlighted price of the results (e.g. the lowest fare) with its currency code.
 */
public class HighlightInfo implements Serializable {

	private static final long serialVersionUID = 2913062480214790655L;

	private BigDecimal amount;

	private String currency;

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}
}
