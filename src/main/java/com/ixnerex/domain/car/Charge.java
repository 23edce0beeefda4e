/*
 * Models one price component of a rental, such as a tax or coverage, with its kind, its period and
 * one price per currency. Jackson fills it from JSON, and getPriceByCurrency scans the price list
 * to pick the entry for a requested currency.
 */
package com.ixnerex.domain.car;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Charge implements Serializable {

	private static final long serialVersionUID = -1427787080306949077L;

	@JsonProperty("charge_type")
	private ChargeType chargeType;

	@JsonProperty("charge_period_type")
	private ChargePeriodType chargePeriod;

	/**
	 * Starts as an empty list, so a Charge read without charge_prices can still be scanned by
	 * getPriceByCurrency.
	 */
	@JsonProperty("charge_prices")
	private List<ChargePrice> prices = new ArrayList<ChargePrice>();

	private String description;

	private boolean prepayable;

	public ChargeType getChargeType() {
		return chargeType;
	}

	public void setChargeType(ChargeType chargeType) {
		this.chargeType = chargeType;
	}

	public ChargePeriodType getChargePeriod() {
		return chargePeriod;
	}

	public void setChargePeriod(ChargePeriodType chargePeriod) {
		this.chargePeriod = chargePeriod;
	}

	public List<ChargePrice> getPrices() {
		return prices;
	}

	public void setPrices(List<ChargePrice> prices) {
		this.prices = prices;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setPrepayable(boolean prepayable) {
		this.prepayable = prepayable;
	}

	public boolean isPrepayable() {
		return prepayable;
	}

	/**
	 * Returns the first price whose currency equals the argument ignoring case, so "usd" matches
	 * "USD"; if several entries share a currency, the earlier one wins, and the method returns
	 * null when none match.
	 */
	public ChargePrice getPriceByCurrency(String currency) {
		for(ChargePrice price : this.prices) {
			if(price.getCurrency().equalsIgnoreCase(currency)) {
				return price;
			}
		}

		return null;
	}

	@Override
	public String toString() {
		// description and prepayable are left out of this text.
		return "Charge [chargeType=" + chargeType + ", chargePeriod="
				+ chargePeriod + ", prices=" + prices + "]";
	}




}
