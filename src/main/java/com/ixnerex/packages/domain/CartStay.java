/*
 * Holds a cart's stay length as a night count read from number_of_nights; the count stays 0 when
 * the key is absent.
 */
package com.ixnerex.packages.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CartStay implements Serializable {

	private static final long serialVersionUID = 3698865473285645084L;

	@JsonProperty("number_of_nights")
	private int numberOfNights;

	public int getNumberOfNights() {
		return this.numberOfNights;
	}

	public void setNumberOfNights(int numberOfNights) {
		this.numberOfNights = numberOfNights;
	}
}
