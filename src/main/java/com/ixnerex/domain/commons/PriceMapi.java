/*
 * Represents an offer's price: base and best amounts as integers, a discount percentage, a
 * currency, commercial policy text, a final-price flag and a promo type. Ordering, equality checks
 * and difference use only the best amount, which the getters read as 0 when null. hasBase decides
 * whether a higher base price exists alongside a discount.
 */
package com.ixnerex.domain.commons;

import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PriceMapi implements Serializable, Comparable<PriceMapi> {

	private static final long	serialVersionUID	= 3170379335859094456L;

	private Integer				base;
	private Integer				best;
	@JsonProperty("discount_percentage")
	private int					discountPercentage;
	private CurrencyInfo		currency;
	@JsonProperty("commercial_policy_description")
	private String				commercialPolicyDescription;
	@JsonProperty("final_price")
	private boolean				finalPrice;
	@JsonProperty("promo_type")
	private PromoType			promoType;

	/**
	 * Null reads as 0 here, but hasBase and hasBest test the raw field instead.
	 */
	public Integer getBase() {
		return this.base != null ? this.base : 0;
	}

	public void setBase(final Integer base) {
		this.base = base;
	}

	public Integer getBest() {
		return this.best != null ? this.best : 0;
	}

	public void setBest(final Integer best) {
		this.best = best;
	}

	public int getDiscountPercentage() {
		return this.discountPercentage;
	}

	public void setDiscountPercentage(final int discountPercentage) {
		this.discountPercentage = discountPercentage;
	}

	public CurrencyInfo getCurrency() {
		return this.currency;
	}

	public void setCurrency(final CurrencyInfo currency) {
		this.currency = currency;
	}

	public String getCommercialPolicyDescription() {
		return this.commercialPolicyDescription;
	}

	public void setCommercialPolicyDescription(final String commercialPolicyDescription) {
		this.commercialPolicyDescription = commercialPolicyDescription;
	}

	public boolean hasCommercialPolicyDescription() {
		return StringUtils.isNotEmpty(this.commercialPolicyDescription);
	}

	public boolean hasDiscount() {
		return this.discountPercentage > 0;
	}

	/**
	 * True only when both amounts are set, base is positive and above best, and the discount is
	 * positive. For example, base 120, best 100 and discount 15 give true; the same prices with
	 * discount 0 give false.
	 */
	public boolean hasBase() {
		return this.base != null && this.best != null && this.base > 0 && this.base > this.best && hasDiscount();
	}

	public boolean hasBest() {
		return this.best != null && this.best > 0;
	}

	public boolean isFinalPrice() {
		return this.finalPrice;
	}

	public void setFinalPrice(final boolean finalPrice) {
		this.finalPrice = finalPrice;
	}

	public boolean isLowerThan(final PriceMapi priceToCompare) {
		return compareTo(priceToCompare) < 0;
	}

	public boolean isHigherThan(final PriceMapi priceToCompare) {
		return compareTo(priceToCompare) > 0;
	}

	public boolean isSamePrice(final PriceMapi priceToCompare) {
		return compareTo(priceToCompare) == 0;
	}

	/**
	 * Best minus the other best: 100 against 80 gives 20, and an unset best counts as 0.
	 */
	public int getDifference(final PriceMapi anotherPrice) {
		return getBest() - anotherPrice.getBest();
	}

	public PromoType getPromoType() {
		return this.promoType;
	}

	/**
	 * A null string is ignored and keeps the previous value, while an unknown name stores null
	 * through findByName.
	 */
	public void setPromoType(final String promoType) {
		if (promoType != null) {
			this.promoType = PromoType.findByName(promoType);
		}
	}

	public boolean hasMobileDiscount() {
		return PromoType.MOBILE.equals(this.promoType) && hasDiscount();
	}

	/**
	 * Compares best amounts only, with null as 0. Prices in different currencies or with different
	 * bases can therefore compare equal, and isSamePrice follows this.
	 */
	@Override
	public int compareTo(PriceMapi another) {
		return getBest().compareTo(another.getBest());
	}

	@Override
	public String toString() {
		// Leaves out policy text, final flag and promo type.
		return "HotelPrice [base=" + this.base + ", best=" + this.best + ", discountPercentage=" + this.discountPercentage + ", currency=" + this.currency + "]";
	}

}
