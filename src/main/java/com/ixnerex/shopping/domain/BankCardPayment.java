/*
 * Holds one bank-card payment option as a description and a zero-interest flag, read from JSON and
 * serializable.
 */
package com.ixnerex.shopping.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BankCardPayment implements Serializable {

	private static final long serialVersionUID = 921053733626622549L;

	private String description;

	/**
	 * Bound to the JSON key "zero_interest" instead of the field name.
	 */
	@JsonProperty(value = "zero_interest")
	private boolean zeroInterest;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isZeroInterest() {
		return zeroInterest;
	}

	public void setZeroInterest(boolean zeroInterest) {
		this.zeroInterest = zeroInterest;
	}

    /**
     * Returns only the description, so this is null when no description was set.
     */
    @Override
    public String toString() {
        return description;
    }

}
