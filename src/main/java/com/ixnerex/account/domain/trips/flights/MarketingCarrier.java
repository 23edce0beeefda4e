/*
 * Maps the selling airline of a flight segment as a code and a description, both taken from the
 * JSON as they are.
 */
package com.ixnerex.account.domain.trips.flights;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The airline selling a flight segment.
 */
public class MarketingCarrier implements Serializable {

	private static final long serialVersionUID = 7232534661178646021L;

	@JsonProperty("code")
	private String code;
	@JsonProperty("description")
	private String description;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
}
