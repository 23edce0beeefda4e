/*
 * Counts the adults, children and infants without a seat that a wished flight is for, read from
 * JSON. JSON keys not declared here are ignored.
 */
package com.ixnerex.shopping.domain.wishlist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * How many passengers of each kind a wished flight is for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WishlistDistribution implements Serializable {

	private static final long serialVersionUID = 2170813458035906254L;

	/**
	 * Primitive ints, so any count missing from the JSON reads as 0.
	 */
	private int adults;
	private int children;

	/**
	 * Read from the snake_case key infants_without_seat.
	 */
	@JsonProperty("infants_without_seat")
	private int infantsWithoutSeat;

	public int getAdults() {
		return adults;
	}

	public void setAdults(int adults) {
		this.adults = adults;
	}

	public int getChildren() {
		return children;
	}

	public void setChildren(int children) {
		this.children = children;
	}

	public int getInfantsWithoutSeat() {
		return infantsWithoutSeat;
	}

	public void setInfantsWithoutSeat(int infantsWithoutSeat) {
		this.infantsWithoutSeat = infantsWithoutSeat;
	}
}
