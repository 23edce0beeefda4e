package com.ixnerex.insurance.domain.booking;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What starts an insurance checkout: the chosen insurance, its type and the passenger
 * distribution of the search. It is posted as JSON to the bookings service.
 */
public class InsuranceCheckoutData implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("item_id")
	private String itemId;

	private String type;

	private String distribution;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDistribution() {
		return distribution;
	}

	public void setDistribution(String distribution) {
		this.distribution = distribution;
	}
}
