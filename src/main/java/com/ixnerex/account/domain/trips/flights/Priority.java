package com.ixnerex.account.domain.trips.flights;

/**
 * Order of trip items that fall on the same day: higher ones come first.
 */
public enum Priority {

	LOW(0),
	MEDIUM(1),
	HIGH(2);

	private final int weight;

	Priority(int weight) {
		this.weight = weight;
	}

	public boolean isGraterThan(Priority other) {
		return weight > other.weight;
	}

	public boolean isLowerThan(Priority other) {
		return weight < other.weight;
	}
}
