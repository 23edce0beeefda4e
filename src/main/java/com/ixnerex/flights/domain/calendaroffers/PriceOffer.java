package com.ixnerex.flights.domain.calendaroffers;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The price for one pair of travel dates around the searched ones (dates as yyyy-MM-dd).
 * betterPrice marks the cheapest. The currency mask is set by the view from the offers' currency.
 */
public class PriceOffer implements Serializable {

	private static final long serialVersionUID = -1042596453127735950L;

	@JsonProperty("departure_date")
	private String departureDate;

	@JsonProperty("return_date")
	private String returnDate;

	private double amount;

	@JsonProperty("better_price")
	private boolean betterPrice;

	@JsonIgnore
	private String currencyMask;

	public String getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}

	public String getReturnDate() {
		return returnDate;
	}

	public void setReturnDate(String returnDate) {
		this.returnDate = returnDate;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public boolean isBetterPrice() {
		return betterPrice;
	}

	public void setBetterPrice(boolean betterPrice) {
		this.betterPrice = betterPrice;
	}

	public String getCurrencyMask() {
		return currencyMask;
	}

	public void setCurrencyMask(String currencyMask) {
		this.currencyMask = currencyMask;
	}
}
