/*
 * Serializable payment summary read from JSON. It holds a banks-and-installments text, a link text
 * to see them, a payment id and the list of credit card payment methods.
 */
package com.ixnerex.shopping.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class Payment implements Serializable {

	private static final long serialVersionUID = -897123844146736243L;

	/**
	 * The JSON keys are snake_case, so each field is bound explicitly.
	 */
	@JsonProperty(value = "banks_and_installments")
	private String banksAndInstallments;

	@JsonProperty(value = "credit_card_payments")
	private List<PaymentMethod> creditCardPayments;

	/**
	 * A primitive int, so it stays 0 when the JSON omits it.
	 */
	@JsonProperty(value = "payment_id")
	private int paymentId;
	
	/**
	 * Read from "see_banks_and_installments".
	 */
	@JsonProperty(value = "see_banks_and_installments")
	private String seeBanksAndInstallments;

	public String getSeeBanksAndInstallments() {
		return seeBanksAndInstallments;
	}

	public void setSeeBanksAndInstallments(String seeBanksAndInstallments) {
		this.seeBanksAndInstallments = seeBanksAndInstallments;
	}

	public List<PaymentMethod> getCreditCardPayments() {
		return creditCardPayments;
	}

	public void setCreditCardPayments(List<PaymentMethod> creditCardPayments) {
		this.creditCardPayments = creditCardPayments;
	}

	public String getBanksAndInstallments() {
		return banksAndInstallments;
	}

	public void setBanksAndInstallments(String banksAndInstallments) {
		this.banksAndInstallments = banksAndInstallments;
	}

	public int getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(int paymentId) {
		this.paymentId = paymentId;
	}

}
