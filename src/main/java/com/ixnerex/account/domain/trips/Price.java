/*
 * Maps a reservation price from JSON: the total as a primitive double and the currency as text; a
 * missing total reads as 0.0.
 */
package com.ixnerex.account.domain.trips;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Price implements Serializable {

	private static final long serialVersionUID = 6612049413950937717L;

	@JsonProperty("total")
	private double total;
	@JsonProperty("currency")
	private String currency;

	public double getTotal() {
		return total;
	}

	public String getCurrency() {
		return currency;
	}
}
