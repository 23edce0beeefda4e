package com.ixnerex.hotels.util;

import com.ixnerex.hotels.domain.HotelPrice;
import com.ixnerex.hotels.domain.details.HotelPricePromo;
import com.ixnerex.hotels.domain.details.PromoType;

public class HotelPromoUtils {

	/**
	 * Verifies that the promotion is a secret deal depending on the user is logged in
	 */
	public static boolean shouldShowSecretDeals(HotelPrice hotelPrice, boolean isLoggedIn) {
		// Logged-out users are checked against the alternative promo, and logged-in users against
		// the main promo. A missing promo of the relevant kind gives false.
		return (!isLoggedIn && hotelPrice.getAlternativePromo() != null && isSecretDeals(hotelPrice.getAlternativePromo()))
				|| (isLoggedIn && hotelPrice.getPromo() != null && isSecretDeals(hotelPrice.getPromo()));
	}

	private static boolean isSecretDeals(HotelPricePromo hotelPricePromo) {
		return PromoType.SECRET_DEALS.equals(hotelPricePromo.getPromoType());
	}
}
