package com.ixnerex.domain.packages;

import com.ixnerex.domain.commons.CurrencyInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Price breakdown for a checkout. Amounts are whole ints. Nothing here derives one field from
 * another, so total is not checked against subTotal, taxes or charges.
 */
public class PaymentPrice implements Serializable {

	private static final long	serialVersionUID	= 4060850297183797314L;

	/**
	 * These are primitive fields, so an absent JSON value reads as 0 or false and looks the same
	 * as an explicit zero.
	 */
	private int					total;
	private int					retention;
	private int					traveler;
	private int					taxes;
	private int					charges;
	@JsonProperty("sub_total")
	private int					subTotal;
	@JsonProperty("final_price")
	private boolean				finalPrice;
	@JsonProperty("price_include_taxes")
	private boolean				priceIncludeTaxes;
	/**
	 * Read from tax_at_destination and kept apart from taxes.
	 */
	@JsonProperty("tax_at_destination")
	private int					taxAtDestination;

	/**
	 * Null when the JSON has no currency.
	 */
	private CurrencyInfo		currency;

	public PaymentPrice() {
	}

	/**
	 * @return the total
	 */
	public int getTotal() {
		return total;
	}

	/**
	 * @param total the total to set
	 */
	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * @return the retention
	 */
	public int getRetention() {
		return retention;
	}

	/**
	 * @param retention the retention to set
	 */
	public void setRetention(int retention) {
		this.retention = retention;
	}

	/**
	 * @return the traveler
	 */
	public int getTraveler() {
		return traveler;
	}

	/**
	 * @param traveler the traveler to set
	 */
	public void setTraveler(int traveler) {
		this.traveler = traveler;
	}

	/**
	 * @return the taxes
	 */
	public int getTaxes() {
		return taxes;
	}

	/**
	 * @param taxes the taxes to set
	 */
	public void setTaxes(int taxes) {
		this.taxes = taxes;
	}

	/**
	 * @return the charges
	 */
	public int getCharges() {
		return charges;
	}

	public void setCharges(int charges) {
		this.charges = charges;
	}

	public int getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(int subTotal) {
		this.subTotal = subTotal;
	}

	public boolean isFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(boolean finalPrice) {
		this.finalPrice = finalPrice;
	}

	/**
	 * @return the currency
	 */
	public CurrencyInfo getCurrency() {
		return this.currency;
	}

	/**
	 * @param currency the currency to set
	 */
	public void setCurrency(CurrencyInfo currency) {
		this.currency = currency;
	}

	public int getTaxAtDestination() {
		return taxAtDestination;
	}

	public void setTaxAtDestination(int taxAtDestination) {
		this.taxAtDestination = taxAtDestination;
	}

	public boolean isPriceIncludeTaxes() {
		return priceIncludeTaxes;
	}

	public void setPriceIncludeTaxes(boolean priceIncludeTaxes) {
		this.priceIncludeTaxes = priceIncludeTaxes;
	}
}
