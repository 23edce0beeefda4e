/*
 * Holds a price split into five whole-number amounts that Jackson binds from JSON through the
 * getters and setters. No method derives one amount from another, so total and subTotal are stored
 * exactly as received and are not checked against charges, traveler or taxes.
 */
package com.ixnerex.packages.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BasePaymentPrice implements Serializable {

	private int total;
	private int charges;
	private int traveler;
	private int taxes;
	/**
	 * Bound to the JSON key sub_total; the other four fields are read under their own names.
	 */
	@JsonProperty("sub_total")
	private int subTotal;
	
	public int getTotal() {
		return this.total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTraveler() {
		return this.traveler;
	}

	public void setTraveler(int traveler) {
		this.traveler = traveler;
	}

	public int getTaxes() {
		return this.taxes;
	}

	public void setTaxes(int taxes) {
		this.taxes = taxes;
	}

	public int getCharges() {
		return this.charges;
	}

	public void setCharges(int charges) {
		this.charges = charges;
	}

	public int getSubTotal() {
		return this.subTotal;
	}

	public void setSubTotal(int subTotal) {
		this.subTotal = subTotal;
	}
	
}
