/*
 * Serializable credit card payment method read from JSON. It carries bank and credit codes, a
 * description and the bank card payment options available for it.
 */
package com.ixnerex.shopping.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PaymentMethod implements Serializable {

	private static final long serialVersionUID = 7301115083801600797L;

	/**
	 * Only the two code fields need explicit JSON keys; description and payments bind by their
	 * field names.
	 */
	@JsonProperty(value = "bank_code")
	private String bankCode;

	@JsonProperty(value = "credit_code")
	private String creditCode;

	private String description;

	/**
	 * Can be null when the JSON has no payments entry, since no default list is assigned.
	 */
	private List<BankCardPayment> payments;

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getCreditCode() {
		return creditCode;
	}

	public void setCreditCode(String creditCode) {
		this.creditCode = creditCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<BankCardPayment> getPayments() {
		return payments;
	}

	public void setPayments(List<BankCardPayment> payments) {
		this.payments = payments;
	}

}
