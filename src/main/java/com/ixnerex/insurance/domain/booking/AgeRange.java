package com.ixnerex.insurance.domain.booking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The ages (in years, both ends included) that a passenger group of an insurance price covers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AgeRange implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("min_age")
	private int minAge;

	@JsonProperty("max_age")
	private int maxAge;

	public int getMinAge() {
		return minAge;
	}

	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}
}
