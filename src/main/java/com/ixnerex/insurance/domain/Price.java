/*
 * A serializable, mutable IPrice whose snake_case JSON fields are mapped onto the per-passenger
 * and discount properties through Jackson annotations. Amounts are plain ints held next to a
 * currency.
 */
package com.ixnerex.insurance.domain;

import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Price implements Serializable, IPrice {

	private int base;
	private int best;
	@JsonProperty("base_price_by_passenger")
	private int basePriceByPassenger;
	@JsonProperty("price_by_passenger")
	private int priceByPassenger;
	@JsonProperty("discount_percentage")
	private int discountPercentage;
	private CurrencyInfo currency;

	public int getBase() {
		return base;
	}

	public void setBase(int base) {
		this.base = base;
	}

	public int getBest() {
		return best;
	}

	public void setBest(int best) {
		this.best = best;
	}

	public int getDiscountPercentage() {
		return discountPercentage;
	}

	public void setDiscountPercentage(int discountPercentage) {
		this.discountPercentage = discountPercentage;
	}

	public int getPriceByPassenger() {
		return priceByPassenger;
	}

	public void setPriceByPassenger(int priceByPassenger) {
		this.priceByPassenger = priceByPassenger;
	}

	public CurrencyInfo getCurrency() {
		return currency;
	}

	public void setCurrency(CurrencyInfo currency) {
		this.currency = currency;
	}

	/**
	 * Derived from the percentage field alone, so 0 or any negative value counts as no discount,
	 * whatever the base and best values are.
	 */
	public boolean hasDiscount() {
		return this.discountPercentage > 0;
	}

	public int getBasePriceByPassenger() {
		return basePriceByPassenger;
	}

	public void setBasePriceByPassenger(int basePriceByPassenger) {
		this.basePriceByPassenger = basePriceByPassenger;
	}

}
