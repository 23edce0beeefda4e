package com.ixnerex.insurance.domain.booking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The price of one passenger group (adults, children or infants): how many passengers it has,
 * their age range and what they cost together.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AgeRangeBreakdown implements Serializable {

	private static final long serialVersionUID = 1L;

	private int quantity;

	private double subtotal;

	@JsonProperty("age_range")
	private AgeRange ageRange;

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(double subtotal) {
		this.subtotal = subtotal;
	}

	public AgeRange getAgeRange() {
		return ageRange;
	}

	public void setAgeRange(AgeRange ageRange) {
		this.ageRange = ageRange;
	}

	public boolean hasMembers() {
		return quantity > 0;
	}
}
