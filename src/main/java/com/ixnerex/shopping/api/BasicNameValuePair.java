/*
 * An unchangeable name and value. toString joins them with "=" and no escaping: ("page", "2")
 * gives page=2, and a null part prints as null.
 */
package com.ixnerex.shopping.api;

import java.io.Serializable;

/**
 * A plain query parameter: name and value as given.
 */
public class BasicNameValuePair implements NameValuePair, Serializable {

	private static final long serialVersionUID = -2331652542281590016L;

	private final String name;
	private final String value;

	public BasicNameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
