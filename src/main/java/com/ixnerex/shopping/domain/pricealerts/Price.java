package com.ixnerex.shopping.domain.pricealerts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The most a price alert's user wants to pay, and its currency code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Price implements Serializable {

	private static final long serialVersionUID = -4171707209906442766L;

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
