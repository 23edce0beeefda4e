package com.ixnerex.flights.domain;

import com.ixnerex.flights.api.domain.IAirline;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An airline: its code, which also serves as its id for the icon lookup, and its name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Airline implements IAirline, Serializable {

	private static final long serialVersionUID = -1650361843961573806L;

	private String code;

	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String getId() {
		return code;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
