/*
 * Holds the payment choices of one checkout, split into lists with and without interest, plus the
 * ids of the products they cover. buildNormalizedPaymentOptions merges both lists through
 * getAllPayments. It then converts each entry with PaymentMapi and hands the result to
 * NormalizedPayment to build the options.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PaymentForm implements Serializable {

	private static final long	serialVersionUID	= 5060929969130202684L;

	@JsonProperty("with_interest")
	private List<PaymentMapi>	withInterest;

	@JsonProperty("without_interest")
	private List<PaymentMapi>	withoutInterest;

	@JsonProperty("included_products")
	private List<String>		includedProducts;


	public PaymentForm() {
	}

	/**
	 * Builds a new list on each call, with the with-interest entries first, and skips a null list.
	 * For two entries with interest and three without, it returns five in that order; with both
	 * lists null, it returns an empty list rather than null.
	 */
	public List<PaymentMapi> getAllPayments() {
		List<PaymentMapi> allPayments = Lists.newArrayList();
		if (withInterest != null) {
			allPayments.addAll(withInterest);
		}
		if (withoutInterest != null) {
			allPayments.addAll(withoutInterest);
		}
		return allPayments;
	}

	public List<PaymentMapi> getWithInterest() {
		return withInterest;
	}

	public void setWithInterest(List<PaymentMapi> withInterest) {
		this.withInterest = withInterest;
	}

	public List<PaymentMapi> getWithoutInterest() {
		return withoutInterest;
	}

	public void setWithoutInterest(List<PaymentMapi> withoutInterest) {
		this.withoutInterest = withoutInterest;
	}

	/**
	 * getAllPayments never returns null, so the list converted here is never null either.
	 */
	public List<NormalizedPaymentOption> buildNormalizedPaymentOptions() {
		List<NormalizedPayment> normalizedPayments = PaymentMapi.toNormalizedPayments(getAllPayments());
		return NormalizedPayment.buildNormalizedPaymentOptions(normalizedPayments);
	}

	public void setIncludedProducts(List<String> includedProducts) {
		this.includedProducts = includedProducts;
	}

	public List<String> getIncludedProducts() {
		return includedProducts;
	}

}
