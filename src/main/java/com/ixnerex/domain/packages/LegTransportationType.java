/*
 * Kinds of transport a package leg can use, with a case-insensitive lookup by constant name.
 */
package com.ixnerex.domain.packages;

public enum LegTransportationType {

	AIR, TRANSFER, TRANSFER_BETWEEN_CITIES, UNDEFINED;

	/**
	 * Returns null, not UNDEFINED, when no constant's name matches, including for null input.
	 */
	public static LegTransportationType findByCode(String legTransportationType) {
		LegTransportationType matchedLegTransportationType = null;
		for (LegTransportationType legType : LegTransportationType.values()) {
			if (legType.name().equalsIgnoreCase(legTransportationType)) {
				matchedLegTransportationType = legType;
				break;
			}
		}
		return matchedLegTransportationType;
	}

}
