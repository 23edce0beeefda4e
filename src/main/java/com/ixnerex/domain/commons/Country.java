package com.ixnerex.domain.commons;

import java.io.Serializable;

/**
 * The nested country object of a city: its code and its name.
 */
public class Country implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String name;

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
}
