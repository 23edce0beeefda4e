/*
 * Holds one charge as a plain serializable bean; the amount is a boxed Double, so it stays null
 * when the source gave no value.
 */
package com.ixnerex.domain.car;

import java.io.Serializable;

/**
 * The amount of a charge in one currency.
 */
public class ChargePrice implements Serializable {

	private static final long serialVersionUID = 1L;

	private String currency;
	private Double amount;

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}
}
