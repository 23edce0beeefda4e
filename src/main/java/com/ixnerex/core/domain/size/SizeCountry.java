package com.ixnerex.core.domain.size;

/**
 * A country whose size system the size converter shows; the id is the country code (its flag is
 * looked up by it). The natural order is the order of the constants.
 */
public enum SizeCountry {

	US("US"), GB("GB"), FR("FR"), IT("IT"), JP("JP");

	private String id;

	private SizeCountry(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
