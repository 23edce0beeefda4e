/*
 * Groups the cart data that package responses carry: an id, the package dates, a Price and a
 * CartStay. Jackson binds these from JSON, reading two of the nested objects from snake_case keys.
 */
package com.ixnerex.packages.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Cart implements Serializable {

	private static final long serialVersionUID = 369832473288345084L;

	private String id;
	/**
	 * Read from package_dates; if that key is missing the field stays null, so callers of
	 * getPackageDates must check for it.
	 */
	@JsonProperty("package_dates")
	private PackageDates packageDates;
	private Price price;
	@JsonProperty("cart_stay")
	private CartStay cartStay;

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PackageDates getPackageDates() {
		return this.packageDates;
	}

	public void setPackageDates(PackageDates packageDates) {
		this.packageDates = packageDates;
	}

	public Price getPrice() {
		return this.price;
	}

	public void setPrice(Price price) {
		this.price = price;
	}

	public CartStay getCartStay() {
		return this.cartStay;
	}

	public void setCartStay(CartStay cartStay) {
		this.cartStay = cartStay;
	}

}
