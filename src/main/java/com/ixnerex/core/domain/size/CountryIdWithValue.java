/*
 * Pairs a SizeCountry with one string value, both set once in the constructor and only read
 * afterwards; neither argument is checked, so either may be null.
 */
package com.ixnerex.core.domain.size;

public class CountryIdWithValue {

	// ---------------------------------
	// Instance Fields
	// ---------------------------------
	private SizeCountry country;
	private String value;

	// ---------------------------------
	// Construction
	// ---------------------------------
	public CountryIdWithValue(SizeCountry country, String value) {
		super();
		this.country = country;
		this.value = value;
	}

	// ---------------------------------
	// Public
	// ---------------------------------

	public SizeCountry getCountry() {
		return country;
	}

	public String getValue() {
		return value;
	}

}
