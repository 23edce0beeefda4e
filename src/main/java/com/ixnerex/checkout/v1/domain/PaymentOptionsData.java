/*
 * Jackson fills four lists of PaymentMapi from snake_case keys, one per way of paying, plus a cash
 * flag, and skips unknown keys. The lists are kept exactly as received;
 * PaymentMapi.toNormalizedPayments turns any of them into normalized payments and maps a null list
 * to null.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The payment options of an item that can be paid now (prepaid, with interest), at destination,
 * or partly now as the agency commission; acceptCash says whether cash is taken at destination.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentOptionsData implements Serializable {

	private static final long serialVersionUID = 7911020406512845581L;

	/**
	 * Each list stays null, not empty, when its key is missing, so callers must check before
	 * iterating.
	 */
	@JsonProperty("with_interest")
	private List<PaymentMapi> withInterest;

	@JsonProperty("prepaid")
	private List<PaymentMapi> prepaidPayments;

	@JsonProperty("at_destination")
	private List<PaymentMapi> atDestination;

	@JsonProperty("prepayment_agency_commission")
	private List<PaymentMapi> prePaymentAgencyCommission;

	/**
	 * Boxed, so a missing key gives null, which differs from false; unboxing it directly in a
	 * condition throws NullPointerException.
	 */
	@JsonProperty("accept_cash")
	private Boolean acceptCash;

	public List<PaymentMapi> getWithInterest() {
		return withInterest;
	}

	public void setWithInterest(List<PaymentMapi> withInterest) {
		this.withInterest = withInterest;
	}

	public List<PaymentMapi> getPrepaidPayments() {
		return prepaidPayments;
	}

	public void setPrepaidPayments(List<PaymentMapi> prepaidPayments) {
		this.prepaidPayments = prepaidPayments;
	}

	public List<PaymentMapi> getAtDestination() {
		return atDestination;
	}

	public void setAtDestination(List<PaymentMapi> atDestination) {
		this.atDestination = atDestination;
	}

	public List<PaymentMapi> getPrePaymentAgencyCommission() {
		return prePaymentAgencyCommission;
	}

	public void setPrePaymentAgencyCommission(List<PaymentMapi> prePaymentAgencyCommission) {
		this.prePaymentAgencyCommission = prePaymentAgencyCommission;
	}

	public Boolean getAcceptCash() {
		return acceptCash;
	}

	public void setAcceptCash(Boolean acceptCash) {
		this.acceptCash = acceptCash;
	}
}
