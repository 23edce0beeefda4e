/*
 * A Jackson-mapped, serializable airline whose code also serves as its id. Unknown JSON properties
 * are ignored.
 */
package com.ixnerex.travelkit.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An airline as the airline autocomplete returns it: its code (the id) and its name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Airline implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;

	private String name;

	/**
	 * The no-argument constructor lets Jackson create the object before setting fields.
	 */
	public Airline() {
	}

	/**
	 * The id argument is stored as the code, so getId and getCode always return the same value.
	 */
	public Airline(String id, String name) {
		this.code = id;
		this.name = name;
	}

	public String getId() {
		return code;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Lists and autocompletes show the name; this returns null when no name is set.
	 */
	@Override
	public String toString() {
		return name;
	}
}
