/*
 * Groups per-country lists of size values under one gender, with name and icon held as integer
 * resource ids. Lookups go straight to the map passed to the constructor, which is stored without
 * copying.
 */
package com.ixnerex.core.domain.size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SizeCategory {

	// ---------------------------------
	// Instance Fields
	// ---------------------------------
	private Map<SizeCountry, List<String>> valuesForCountry;
	private SizeGender gender;
	private int resIdName;
	private int resIconId;

	// ---------------------------------
	// Construction
	// ---------------------------------

	public SizeCategory(Map<SizeCountry, List<String>> valuesForCountry, SizeGender gender, int resIdName, int resIconId) {
		this.valuesForCountry = valuesForCountry;
		this.gender = gender;
		this.resIdName = resIdName;
		this.resIconId = resIconId;
	}

	// ---------------------------------
	// Public
	// ---------------------------------

	public Map<SizeCountry, List<String>> getValuesForCountry() {
		return valuesForCountry;
	}

	public SizeGender getGender() {
		return gender;
	}

	public int getName() {
		return resIdName;
	}

	public int getResIconId() {
		return resIconId;
	}

	public List<SizeCountry> getSizeCountries() {
		// Copies the keys into a new list sorted by SizeCountry's natural order, so callers can
		// change it without touching the map.
		ArrayList<SizeCountry> countries = new ArrayList<SizeCountry>(valuesForCountry.keySet());
		Collections.sort(countries);
		return countries;
	}

	public List<String> getValueForCountry(SizeCountry country) {
		return valuesForCountry.get(country);
	}

	public String getValueForCountry(SizeCountry country, int index) {
		// Throws NullPointerException when the country has no list, and IndexOutOfBoundsException
		// when index falls outside it.
		return this.getValueForCountry(country).get(index);
	}

}
