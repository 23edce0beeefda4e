package com.ixnerex.flights.domain.keeper.Validation;

/**
 * The validation kinds the flight checkout form definition sends in validation_type.
 */
public enum KeeperValidationType {

	CONDITIONAL, COMPOSED, SUM_FIELDS, DATE_RANGE, REGEX;

	/**
	 * Matches the name ignoring case; null or unknown names give null.
	 */
	public static KeeperValidationType find(String name) {
		for (KeeperValidationType each : values()) {
			if (each.name().equalsIgnoreCase(name)) {
				return each;
			}
		}
		return null;
	}
}
