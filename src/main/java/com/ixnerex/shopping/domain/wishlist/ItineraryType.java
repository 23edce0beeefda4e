package com.ixnerex.shopping.domain.wishlist;

/**
 * Flight itinerary kinds, named as the wishlist service sends them in trip_type.
 */
public enum ItineraryType {
	ONE_WAY,
	ROUND_TRIP,
	MULTI_TRIP;

	/**
	 * The name the wishlist service uses for this kind.
	 */
	public String getWishlistName() {
		return name();
	}

	/**
	 * Ignores case and treats "-" as "_"; null for an unknown or null name.
	 */
	public static ItineraryType findByName(String name) {
		if (name != null) {
			String normalized = name.trim().replace('-', '_');
			for (ItineraryType each : values()) {
				if (each.name().equalsIgnoreCase(normalized)) {
					return each;
				}
			}
		}
		return null;
	}
}
