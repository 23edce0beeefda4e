/*
 * Holds the response from starting a checkout: its id, a PriceInfo of the kind
 * FlightBookingPriceCalculator consumes, the payment options, the form metadata under "form", and
 * the terms under "terms_and_conditions".
 */
package com.ixnerex.domain.flight.booking;

import com.ixnerex.flights.domain.booking.PriceInfo;

import com.ixnerex.domain.packages.PaymentForm;
import com.fasterxml.jackson.annotation.JsonProperty;

public class StartFlightCheckoutResponse {
	
	private String id;
	private PriceInfo price;
	private PaymentForm payments;
	
	@JsonProperty("form")
	private FlightInputDefinitionMetadata inputDefinition;
	
	@JsonProperty("terms_and_conditions")
	private TermsAndConditions termsAndConditions;
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public PriceInfo getPrice() {
		return price;
	}
	
	public void setPrice(PriceInfo price) {
		this.price = price;
	}

	public PaymentForm getPayments() {
		return payments;
	}

	public void setPayments(PaymentForm payments) {
		this.payments = payments;
	}

	public FlightInputDefinitionMetadata getInputDefinition() {
		return inputDefinition;
	}

	public void setInputDefinition(FlightInputDefinitionMetadata inputDefinition) {
		this.inputDefinition = inputDefinition;
	}
	
	public void setTermsAndConditions(TermsAndConditions termsAndConditions) {
		this.termsAndConditions = termsAndConditions;
	}
	
	/**
	 * Returns null when no terms were received instead of throwing.
	 */
	public String getCommercialPolicyDescription() {
		return (termsAndConditions != null) ? termsAndConditions.getCommercialPolicy() : null;
	}
}
