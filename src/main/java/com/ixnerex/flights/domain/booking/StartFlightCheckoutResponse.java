/*
 * Response that starts a flight checkout. It bundles the flight, its price, the payment form, the
 * input form definition, terms, risk providers, tokenization keys and fare rules. Jackson binds
 * several fields under explicit snake_case names. Risk provider descriptions become enum values
 * through their setter, which drops any it cannot match.
 */
package com.ixnerex.flights.domain.booking;

import com.ixnerex.checkout.v1.domain.ChangeAndCancelPolicyRules;
import com.ixnerex.checkout.v1.domain.PaymentFormWithMessages;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.flights.domain.keeper.FlightInputDefinitionMetadata;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class StartFlightCheckoutResponse {
	
	/**
	 * The JSON key "flights" binds a single Flight.
	 */
	@JsonProperty("flights")
	private Flight flight;
	
	private PriceInfo price;
	
	private PaymentFormWithMessages payments;
	
	private FlightInputDefinitionMetadata form;
	
	@JsonProperty("terms_and_conditions")
	private TermsAndConditions termsAndConditions;
	
	@JsonProperty("location_requirement_message")
	private LocationRequirement locationRequirement;
	
	/**
	 * Has a getter only, so it is filled from JSON.
	 */
	@JsonProperty("terms_and_conditions_url")
	private String termsAndConditionsUrl;
	
	@JsonProperty("risk_analysis_providers")
	private List<KeeperRiskAnalysisProvider> riskAnalysisProviders;
	
	@JsonProperty("tokenization_key")
	private TokenizationKey tokenizationKey;
	
	/**
	 * Stays false when the JSON omits it.
	 */
	@JsonProperty("sign_in_required")
	private boolean signInRequired = false;
	
	@JsonProperty("insurance_tokenization_key")
	private TokenizationKey insuranceTokenizationKey;

	@JsonProperty("fare_rules")
	private ChangeAndCancelPolicyRules changeAndCancelPolicyRules;

	public PriceInfo getPrice() {
		return price;
	}

	public void setPrice(PriceInfo price) {
		this.price = price;
	}
	
	public PaymentFormWithMessages getPayments() {
		return payments;
	}

	public void setPayments(PaymentFormWithMessages payments) {
		this.payments = payments;
	}

	public FlightInputDefinitionMetadata getForm() {
		return form;
	}

	public void setForm(FlightInputDefinitionMetadata form) {
		this.form = form;
	}

	public void setTermsAndConditions(TermsAndConditions termsAndConditions) {
		this.termsAndConditions = termsAndConditions;
	}

	/**
	 * Returns null when no terms were received.
	 */
	public String getCommercialPolicyDescription() {
		return termsAndConditions != null ? termsAndConditions.getCommercialPolicy() : null;
	}

	public void setLocationRequirement(LocationRequirement locationRequirement) {
		this.locationRequirement = locationRequirement;
	}

	public LocationRequirement getLocationRequirement() {
		return locationRequirement;
	}
	
	public String getTermsAndConditionsUrl() {
		return termsAndConditionsUrl;
	}
	
	public List<KeeperRiskAnalysisProvider> getRiskAnalysisProviders() {
		return riskAnalysisProviders;
	}

	public TokenizationKey getTokenizationKey() {
		return tokenizationKey;
	}

	public boolean isSignInRequired() {
		return signInRequired;
	}

	public void setSignInRequired(boolean signInRequired) {
		this.signInRequired = signInRequired;
	}

	/**
	 * Replaces the list with a new one holding each description that findByDescription resolves;
	 * unmatched ones are dropped, e.g. two descriptions of which one matches give a one-item list;
	 * a null argument throws on iteration.
	 */
	public void setRiskAnalysisProviders(List<String> riskAnalysisProviders) {
		this.riskAnalysisProviders = Lists.newArrayList();
		for (String riskProviderDescription : riskAnalysisProviders) {
			KeeperRiskAnalysisProvider riskProvider = KeeperRiskAnalysisProvider.findByDescription(riskProviderDescription);
			if (riskProvider != null) {
				this.riskAnalysisProviders.add(riskProvider);
			}
		}
	}
	
	/**
	 * Needs payments to be set, as it dereferences it directly.
	 */
	public List<PaymentMapi> getAllPaymentWithInterest() {
		return this.payments.getWithInterest();
	}

	public TokenizationKey getInsuranceTokenizationKey() {
		return insuranceTokenizationKey;
	}
	
	public void setInsuranceTokenizationKey(TokenizationKey insuranceTokenizationKey) {
		this.insuranceTokenizationKey = insuranceTokenizationKey;
	}

	public ChangeAndCancelPolicyRules getChangeAndCancelPolicyRules() {
		return changeAndCancelPolicyRules;
	}

	public void setChangeAndCancelPolicyRules(ChangeAndCancelPolicyRules changeAndCancelPolicyRules) {
		this.changeAndCancelPolicyRules = changeAndCancelPolicyRules;
	}

	public Flight getFlight() {
		return flight;
	}

	public void setFlight(Flight flight) {
		this.flight = flight;
	}
}
