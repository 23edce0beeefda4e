/*
 * Promotion types, each paired with the string id used in JSON.
 */
package com.ixnerex.hotels.domain.details;

import android.support.annotation.NonNull;

public enum PromoType {
	NONE("none"), MOBILE("mobile"), SECRET_DEALS("secret_deals"), CROSS_SELLING("cross_selling");

	private String id;

	PromoType(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * Matches on id in order; a null or unmatched id falls back to NONE, so the result is never
	 * null.
	 */
	@NonNull
	public static PromoType findById(String id) {
		for (PromoType promoType : values()) {
			if (promoType.getId().equals(id)) {
				return promoType;
			}
		}
		return PromoType.NONE;
	}
}
