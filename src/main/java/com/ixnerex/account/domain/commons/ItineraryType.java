package com.ixnerex.account.domain.commons;

/**
 * Flight itinerary kinds, named as the reservation services send them.
 */
public enum ItineraryType {

	ONE_WAY,
	ROUND_TRIP,
	MULTI_TRIP;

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
