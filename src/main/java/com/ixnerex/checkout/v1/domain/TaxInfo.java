package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

/**
 * A tax added to a price, with its title and amount.
 */
public class TaxInfo implements Serializable {

	private static final long serialVersionUID = 682936011665988355L;

	private String title;
	private Double amount;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}
}
