/*
 * Holds the fare text from the JSON key "fare", exposed as the commercial policy.
 */
package com.ixnerex.domain.flight.booking;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TermsAndConditions {

	@JsonProperty("fare")
	private String commercialPolicy;

	public void setCommercialPolicy(String commercialPolicy) {
		this.commercialPolicy = commercialPolicy;
	}
	
	public String getCommercialPolicy() {
		return commercialPolicy;
	}

}
