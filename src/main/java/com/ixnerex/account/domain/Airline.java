/*
 * A serializable airline that fits the flights module's IAirline onto its own two fields: getId
 * returns the code and getName the description, just like the plain getters.
 */
package com.ixnerex.account.domain;

import com.ixnerex.flights.api.domain.IAirline;

import java.io.Serializable;

/**
 * The carrier of a reserved flight segment.
 */
public class Airline implements IAirline, Serializable {

	private static final long serialVersionUID = -2751196442170329531L;

	private String code;
	private String description;

	public Airline(String code, String description) {
		this.code = code;
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String getId() {
		return code;
	}

	@Override
	public String getName() {
		return description;
	}

	@Override
	public String toString() {
		// Shows only the description, so the code never appears and the result can be null.
		return description;
	}
}
