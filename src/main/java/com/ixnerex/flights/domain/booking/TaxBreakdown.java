/*
 * Holds one tax as a description and a BigDecimal amount, with no JSON annotations, so both bind
 * by their field names.
 */
package com.ixnerex.flights.domain.booking;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One tax of a flight price with its description and amount.
 */
public class TaxBreakdown implements Serializable {

	private static final long serialVersionUID = -660541012648040637L;

	private String description;

	private BigDecimal amount;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
}
