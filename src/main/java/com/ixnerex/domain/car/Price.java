/*
 * Holds one rental price in a single currency as long amounts read from JSON: daily price, daily
 * gross price, total, total charges and base. Values are only stored and printed; none is computed
 * from another here.
 */
package com.ixnerex.domain.car;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Price implements Serializable {

	private static final long	serialVersionUID	= 6034728569601918413L;
	/**
	 * Currency the amounts below are in, stored as given without any check.
	 */
	private String				currency;
	@JsonProperty("daily_price")
	private long				dailyPrice;
	private long				total;
	@JsonProperty("total_charges")
	private long				totalCharges;
	private long 				base;
	@JsonProperty("daily_gross_price")
	private long 				dailyGrossPrice;

	public String getCurrency() {
		return this.currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public long getDailyPrice() {
		return this.dailyPrice;
	}
	

	public void setDailyPrice(long dailyPrice) {
		this.dailyPrice = dailyPrice;
	}

	public long getTotal() {
		return this.total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public long getTotalCharges() {
		return this.totalCharges;
	}

	public void setTotalCharges(long totalCharges) {
		this.totalCharges = totalCharges;
	}

	public long getBase() {
		return this.base;
	}

	public void setBase(long base) {
		this.base = base;
	}

	public long getDailyGrossPrice() {
		return this.dailyGrossPrice;
	}

	public void setDailyGrossPrice(long dailyGrossPrice) {
		this.dailyGrossPrice = dailyGrossPrice;
	}

	@Override
	public String toString() {
		return "Price [currency=" + this.currency + ", dailyPrice=" + this.dailyPrice + ", total=" + this.total
				+ ", totalCharges=" + this.totalCharges + ", base=" + this.base + ", dailyGrossPrice="
				+ this.dailyGrossPrice + "]";
	}

}
