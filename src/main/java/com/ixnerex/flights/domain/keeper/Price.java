/*
 * Serializable price holder implementing IPrice that maps snake_case JSON names onto whole-number
 * amounts plus a currency; hasDiscount is the only derived value.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.ixnerex.insurance.domain.IPrice;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Price implements IPrice, Serializable {

	private static final long serialVersionUID = -8643070425979257008L;

	private int base;
	private int best;
    /**
     * These three fields take snake_case JSON names; the others are matched by their own names.
     */
    @JsonProperty("discount_percentage")
	private int discountPercentage;
    @JsonProperty("price_by_passenger")
	private int priceByPassenger;
    @JsonProperty("base_price_by_passenger")
	private int basePriceByPassenger;
	private CurrencyInfo currency;

	@Override
	public int getBase() {
		return base;
	}

	@Override
	public int getBest() {
		return best;
	}

	@Override
	public int getDiscountPercentage() {
		return discountPercentage;
	}

	@Override
	public int getPriceByPassenger() {
		return priceByPassenger;
	}

	@Override
	public int getBasePriceByPassenger() {
		return this.basePriceByPassenger;
	}

	@Override
	public CurrencyInfo getCurrency() {
		return currency;
	}

	public void setBase(int base) {
		this.base = base;
	}

	public void setBest(int best) {
		this.best = best;
	}

	public void setDiscountPercentage(int discountPercentage) {
		this.discountPercentage = discountPercentage;
	}

	public void setPriceByPassenger(int priceByPassenger) {
		this.priceByPassenger = priceByPassenger;
	}

	public void setBasePriceByPassenger(int basePriceByPassenger) {
		this.basePriceByPassenger = basePriceByPassenger;
	}

	public void setCurrency(CurrencyInfo currency) {
		this.currency = currency;
	}

	/**
	 * Strictly positive only: 15 gives true, while 0 or any negative value gives false; base and
	 * best are not compared.
	 */
	public boolean hasDiscount() {
		return this.discountPercentage > 0;
	}

}
