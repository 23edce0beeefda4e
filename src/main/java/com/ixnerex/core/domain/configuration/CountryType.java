/*
 * Lists the fixed set of countries, each with a two-letter code and a display name. It supports
 * lookup by code and builds the configurable subset, in declaration order, which excludes BRASIL.
 */
package com.ixnerex.core.domain.configuration;

import com.ixnerex.commons.java.collections.Lists;

import java.util.List;

public enum CountryType {
	
	ARGENTINA("AR", "Argentina"),
	BOLIVIA("BO", "Bolivia"),
	BRASIL("BR", "Brasil"),
	CHILE("CL", "Chile"),
	COLOMBIA("CO", "Colombia"),
	COSTA_RICA("CR", "Costa Rica"),
	ECUADOR("EC", "Ecuador"),
	EL_SALVADOR("SV", "El Salvador"),
	ESPANIA("ES", "España"),
	ESTADOS_UNIDOS("US", "Estados Unidos"),
	GUATEMALA("GT", "Guatemala"),
	HONDURAS("HN", "Honduras"),
	MEXICO("MX", "México"),
	NICARAGUA("NI", "Nicaragua"),
	PANAMA("PA", "Panamá"),
	PARAGUAY("PY", "Paraguay"),
	PERU("PE", "Perú"),
	PUERTO_RICO("PR", "Puerto Rico"),
	REPUBLICA_DOMINICANA("DO", "República Dominicana"),
	URUGUAY("UY", "Uruguay"),
	VENEZUELA("VE", "Venezuela");
	
	private String name;
	private String countryCode;

	CountryType(String countryCode, String name) {
		this.countryCode = countryCode;
		this.name = name;
	}

	public String getCountryCode() {
		return countryCode;
	}
	
	public String getName() {
		return name;
	}

	/**
	 * Exact match, including case: "AR" finds ARGENTINA, while "ar", null or an unlisted code
	 * returns null.
	 */
	public static CountryType findByCountryCode(String countryCode) {
		CountryType result = null;
		for (CountryType each : CountryType.values()) {
			if (each.getCountryCode().equals(countryCode)) {
				result = each;
				break;
			}
		}
		return result;
	}

	public static List<CountryType> getAllConfigurableCountryTypes() {
		List<CountryType> result = Lists.newArrayList();
		for (CountryType countryType : CountryType.values()) {
			if (countryType.isConfigurable()) {
				result.add(countryType);
			}
		}
		return result;
	}

	/**
	 * False for BRASIL. Every other constant passes a non-null code, so each of them returns true.
	 */
	public Boolean isConfigurable() {
		return !this.equals(BRASIL)? countryCode != null : false;
	}

	/**
	 * Codes follow declaration order, e.g. the list starts "AR", "BO", "CL", since BRASIL is
	 * skipped.
	 */
	public static List<String> getAllConfigurableCountryCodes() {
		List<String> countryCodes = Lists.newArrayList();
		for (CountryType each : getAllConfigurableCountryTypes()) {
			countryCodes.add(each.getCountryCode());
		}
		return countryCodes;
	}
}
