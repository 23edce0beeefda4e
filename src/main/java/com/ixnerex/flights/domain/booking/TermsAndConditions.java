package com.ixnerex.flights.domain.booking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The terms of a flight checkout; the app shows the commercial policy text from them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TermsAndConditions implements Serializable {

	private static final long serialVersionUID = -5238620195634826604L;

	@JsonProperty("commercial_policy")
	private String commercialPolicy;

	public String getCommercialPolicy() {
		return commercialPolicy;
	}

	public void setCommercialPolicy(String commercialPolicy) {
		this.commercialPolicy = commercialPolicy;
	}
}
