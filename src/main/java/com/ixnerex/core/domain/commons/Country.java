package com.ixnerex.core.domain.commons;

/**
 * The nested country object of a city (see {@link CityMapi#setCountry}): the older
 * {@link com.ixnerex.domain.commons.Country} (code, name) plus its id.
 */
public class Country extends com.ixnerex.domain.commons.Country {

	private static final long serialVersionUID = 1L;

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
