/*
 * Describes a price promotion: the undiscounted price text, an integer discount and a PromoType,
 * with checks that decide whether a promotion is really active.
 */
package com.ixnerex.hotels.domain.details;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class HotelPricePromo implements Serializable {

	private static final long	serialVersionUID	= 8971943076808005596L;

	@JsonProperty("price_without_discount")
	private String		basePrice;

	private int				discount;
	
	@JsonProperty("promo_type")
	private PromoType promoType;

	public String getBasePrice() {
		return basePrice;
	}

	public void setBasePrice(String basePrice) {
		this.basePrice = basePrice;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}
	
	public PromoType getPromoType() {
		return promoType;
	}
	
	/**
	 * Takes the raw id and resolves it through PromoType.findById, so an unknown or null id is
	 * stored as NONE, never null.
	 */
	public void setPromoType(String promoType) {
		this.promoType = PromoType.findById(promoType);
	}
	
	public boolean hasDiscount() {
		return discount > 0;
	}
	
	public boolean hasMobileDiscount() {
		return isPromo(PromoType.MOBILE);
	}
	
	/**
	 * True only if the given type matches and discount is above zero; for example MOBILE with
	 * discount 0 gives false.
	 */
	public boolean isPromo(PromoType promoType) {
		return promoType != null && promoType.equals(this.promoType) && hasDiscount();
	}
}
