/*
 * Holds the price breakdown of an insurance booking: taxes, charges, total, retention, currency,
 * an optional cancellation text and one AgeRangeBreakdown each for adults, children and infants.
 * The passenger accessors do not store their own values; each forwards to the matching breakdown
 * object, so those three fields must be set, for example by Jackson from the snake_case keys,
 * before any adult, child or infant accessor is called.
 */
package com.ixnerex.insurance.domain.booking;

import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PriceInfo implements Serializable {

	private long		taxes;

	private long		charges;

	private long		total;

	private CurrencyInfo	currency;

	/**
	 * Jackson fills these three breakdowns from the snake_case keys; while one is still null,
	 * every accessor that forwards to it throws NullPointerException.
	 */
	@JsonProperty("adult_description")
	private AgeRangeBreakdown	adultDescription;

	@JsonProperty("infant_description")
	private AgeRangeBreakdown	infantDescription;

	@JsonProperty("child_description")
	private AgeRangeBreakdown	childDescription;

	@JsonProperty("cancellation_description")
	private String				cancellationDescription;

	private long				retention;

	public CurrencyInfo getCurrency() {
		return currency;
	}

	public void setCurrency(CurrencyInfo currency) {
		this.currency = currency;
	}

	public long getTaxes() {
		return taxes;
	}

	public void setTaxes(long taxes) {
		this.taxes = taxes;
	}

	public long getCharges() {
		return charges;
	}

	public void setCharges(long charges) {
		this.charges = charges;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public long getRetention() {
		return retention;
	}

	public void setRetention(long retention) {
		this.retention = retention;
	}

	/**
	 * Adult, child and infant figures and age ranges are read from and written to the breakdown
	 * objects, so the setters change the shared breakdown and not a copy held here.
	 */
	public double getAdultsSubtotal() {
		return adultDescription.getSubtotal();
	}

	public int getAdultCount() {
		return adultDescription.getQuantity();
	}

	public boolean hasAdults() {
		return adultDescription.hasMembers();
	}

	public double getChildrenSubtotal() {
		return childDescription.getSubtotal();
	}

	public int getChildrenCount() {
		return childDescription.getQuantity();
	}

	public boolean hasChildren() {
		return childDescription.hasMembers();
	}

	public double getInfantSubtotal() {
		return infantDescription.getSubtotal();
	}

	public int getInfantCount() {
		return infantDescription.getQuantity();
	}

	public boolean hasInfants() {
		return infantDescription.hasMembers();
	}

	/**
	 * The has-checks are strict, so a value of 0 or below counts as absent, for example taxes of 0
	 * gives false.
	 */
	public boolean hasTaxes() {
		return taxes > 0;
	}

	public boolean hasCharges() {
		return charges > 0;
	}

	public boolean hasRetention() {
		return retention > 0;
	}

	public AgeRange getChildrenAgeRange() {
		return childDescription.getAgeRange();
	}

	public void setChildrenAgeRange(AgeRange ageRange) {
		childDescription.setAgeRange(ageRange);
	}

	public AgeRange getInfantsAgeRange() {
		return infantDescription.getAgeRange();
	}

	public void setInfantsAgeRange(AgeRange ageRange) {
		infantDescription.setAgeRange(ageRange);
	}

	public String getCancellationDescription() {
		return cancellationDescription;
	}

	public void setCancellationDescription(String cancelationDescription) {
		this.cancellationDescription = cancelationDescription;
	}

	/**
	 * Only null counts as having no policy; an empty string still returns true.
	 */
	public boolean hasCancellationPolicyDescription() {
		return cancellationDescription != null;
	}

}
