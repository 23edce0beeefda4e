/*
 * Holds the result of starting a package checkout: an id, the input form definition, the price and
 * up to three payment forms. Each build method turns one PaymentForm into a list of
 * NormalizedPaymentOption through the shared private helper. payments serves a single-payment
 * checkout, and primaryPayments and secondaryPayments serve a checkout split into two payments.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PackagesStartCheckoutResponse implements Serializable {

	private static final long	serialVersionUID	= -56856128780617707L;

	private String				id;

	/**
	 * Read back through getInputDefinition; hasStates dereferences it without a null check.
	 */
	private PackagesInputDefinitionMetadata	form;

	private PaymentForm			payments;

	private PaymentPrice		price;

	@JsonProperty("primary_payments")
	private PaymentForm			primaryPayments;

	@JsonProperty("secondary_payments")
	private PaymentForm			secondaryPayments;

	public PackagesStartCheckoutResponse() {
	}

	public List<NormalizedPaymentOption> buildOnePaymentNormalizedPaymentOptions() {
		return buildNormalizedPaymentOptions(this.payments);
	}

	public List<NormalizedPaymentOption> buildRwoPaymentsPrimaryNormalizedPaymentOptions() {
		return buildNormalizedPaymentOptions(this.primaryPayments);
	}

	public List<NormalizedPaymentOption> buildTwoPaymentsSecondaryNormalizedPaymentsOptions() {
		return buildNormalizedPaymentOptions(this.secondaryPayments);
	}

	/**
	 * Returns null, not an empty list, when the chosen payment form is absent, so callers must
	 * check for null before iterating.
	 */
	private List<NormalizedPaymentOption> buildNormalizedPaymentOptions(PaymentForm payments) {
		return payments != null ? payments.buildNormalizedPaymentOptions() : null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the form
	 */
	public PackagesInputDefinitionMetadata getInputDefinition() {
		return form;
	}

	public void setForm(PackagesInputDefinitionMetadata form) {
		this.form = form;
	}

	/**
	 * form must be set first; with a null form this call throws NullPointerException.
	 */
	public boolean hasStates() {
		return form.hasState();
	}

	/**
	 * @return the payments
	 */
	public PaymentForm getPayments() {
		return payments;
	}

	public void setPayments(PaymentForm payments) {
		this.payments = payments;
	}

	/**
	 * @return the price
	 */
	public PaymentPrice getPrice() {
		return price;
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(PaymentPrice price) {
		this.price = price;
	}

	public void setPrimaryPayments(PaymentForm primaryPayments) {
		this.primaryPayments = primaryPayments;
	}

	public PaymentForm getPrimaryPayments() {
		return primaryPayments;
	}

	public void setSecondaryPayments(PaymentForm secondaryPayments) {
		this.secondaryPayments = secondaryPayments;
	}

	public PaymentForm getSecondaryPayments() {
		return secondaryPayments;
	}
}
