/*
 * Two flags from JSON telling whether a car can be paid in advance and whether it can be paid at
 * the destination, plus a check for when only paying at the destination is possible.
 */
package com.ixnerex.domain.car;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PaymentOptions implements Serializable {

	private static final long	serialVersionUID	= 1659440780256151464L;

	@JsonProperty("pre_payment")
	private boolean prePayment;
	@JsonProperty("payment_at_destination")
    private boolean paymentAtDestination;

	public boolean isPrePayment() {
		return this.prePayment;
	}

	public void setPrePayment(boolean prePayment) {
		this.prePayment = prePayment;
	}

	public boolean isPaymentAtDestination() {
		return this.paymentAtDestination;
	}

	public void setPaymentAtDestination(boolean paymentAtDestination) {
		this.paymentAtDestination = paymentAtDestination;
	}

	/**
	 * True only for prePayment false with paymentAtDestination true; both false gives false.
	 */
	public boolean isOnlyPaymentAtDestination() {
		return !this.prePayment && this.paymentAtDestination;
	}

	@Override
	public String toString() {
		return "PaymentOptions [prePayment=" + this.prePayment + ", paymentAtDestination=" + this.paymentAtDestination + "]";
	}

}
