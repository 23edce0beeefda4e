/*
 * Promo types a price can carry. findByName returns null for any input that is not an exact
 * constant name.
 */
package com.ixnerex.domain.commons;

public enum PromoType{

	STANDARD,
	MOBILE;

	public static PromoType findByName(final String promoType) {
		PromoType result = null;
		for (PromoType each : PromoType.values()) {
			if (each.name().equals(promoType)) {
				result = each;
				break;
			}
		}
		return result;
	}
}
