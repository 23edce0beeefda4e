/*
 * Groups a car's payment choices read from JSON: one pay-at-destination option and two lists of
 * options, without and with interest. Setting the destination option also marks that option object
 * as pay-at-destination. getDefaultCarPaymentOption picks one option by a fixed priority, while
 * getNormalizedPaymentOptions builds a flat list from all three sources once and caches it.
 */
package com.ixnerex.domain.car;

import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaymentOptionsData implements Serializable {

	private static final long serialVersionUID = -6332272915391176883L;

	@JsonProperty("payment_at_destination") 
	private CarPaymentOption paymentAtDestination;
	
	@JsonProperty("payments_without_interest")
	private List<CarPaymentOption> paymentsWithoutInterest;
	
	@JsonProperty("payments_with_interest")
	private List<CarPaymentOption> paymentsWithInterest;
	
	/**
	 * Filled on the first call to getNormalizedPaymentOptions; no setter resets it, so the list
	 * built then stays in place after later setter calls.
	 */
	@JsonIgnore
	private List<NormalizedPaymentOption> normalizedPaymentOptions;

	public CarPaymentOption getPaymentAtDestination() {
		return this.paymentAtDestination;
	}
	
	public void setPaymentAtDestination(CarPaymentOption paymentAtDestination) {
		this.paymentAtDestination = paymentAtDestination;
		// A null option is stored without marking anything.
		if(paymentAtDestination != null) {
			paymentAtDestination.setPayAtDestination(true);
		}
	}
	
	public List<CarPaymentOption> getPaymentsWithoutInterest() {
		return this.paymentsWithoutInterest;
	}
	
	public void setPaymentsWithoutInterest(List<CarPaymentOption> paymentsWithoutInterest) {
		this.paymentsWithoutInterest = paymentsWithoutInterest;
	}
	
	public List<CarPaymentOption> getPaymentsWithInterest() {
		return this.paymentsWithInterest;
	}
	
	public void setPaymentsWithInterest(List<CarPaymentOption> paymentsWithInterest) {
		this.paymentsWithInterest = paymentsWithInterest;
	}
	
	/**
	 * Priority: first option without interest, else first with interest, else the destination
	 * option, which may itself be null. For example, an empty no-interest list and [A, B] with
	 * interest gives A.
	 */
	public CarPaymentOption getDefaultCarPaymentOption() {
		final CarPaymentOption defaultCarPaymentOption;
		if(this.paymentsWithoutInterest != null && !this.paymentsWithoutInterest.isEmpty()) {
			defaultCarPaymentOption = this.paymentsWithoutInterest.get(0);
		} else if(this.paymentsWithInterest != null && !this.paymentsWithInterest.isEmpty()) {
			defaultCarPaymentOption = this.paymentsWithInterest.get(0);
		} else {
			defaultCarPaymentOption = this.paymentAtDestination;
		}
		
		return defaultCarPaymentOption;
	}

	public List<NormalizedPaymentOption> getNormalizedPaymentOptions() {
		// Builds once, then returns the same list object on each call.
		if(this.normalizedPaymentOptions == null) {
			this.normalizedPaymentOptions = buildNormalizedPaymentOptions();
		}
		return this.normalizedPaymentOptions;
	}

	/**
	 * Order: destination option first, then options without interest, then options with interest.
	 * Lists are passed to CarPaymentOption.toNormalizedPaymentOptions even when null, and a null
	 * result is skipped, so the returned list is never null but may be empty.
	 */
	private List<NormalizedPaymentOption> buildNormalizedPaymentOptions() {
		final List<NormalizedPaymentOption> normalizedPaymentOptions = new ArrayList<NormalizedPaymentOption>();
		if(this.paymentAtDestination != null) {
			final NormalizedPaymentOption payAtDestination 
				= this.paymentAtDestination.toNormalizedPaymentOption();
			normalizedPaymentOptions.add(payAtDestination);
		}
		
		final List<CarNormalizedPaymentOption> paymentsWithoutInterestNp 
			= CarPaymentOption.toNormalizedPaymentOptions(this.paymentsWithoutInterest);
		if(paymentsWithoutInterestNp != null) {
			normalizedPaymentOptions.addAll(paymentsWithoutInterestNp);
		}
		
		final List<CarNormalizedPaymentOption> paymentsWithInterestNp 
			= CarPaymentOption.toNormalizedPaymentOptions(this.paymentsWithInterest);
		if(paymentsWithInterestNp != null) {
			normalizedPaymentOptions.addAll(paymentsWithInterestNp);
		}
		return normalizedPaymentOptions;
	}

	@Override
	public String toString() {
		return "PaymentOptionsData [paymentAtDestination=" + this.paymentAtDestination + ", paymentsWithoutInterest=" + this.paymentsWithoutInterest + ", paymentsWithInterest=" + this.paymentsWithInterest + "]";
	}
	
}
