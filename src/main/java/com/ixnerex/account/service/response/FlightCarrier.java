/*
 * A mutable, serializable bean holding a flight carrier's code and description. The setters store
 * values as given, null included.
 */
package com.ixnerex.account.service.response;

import java.io.Serializable;

public class FlightCarrier implements Serializable {

	private static final long serialVersionUID = 38874568L;

	private String code;
	private String description;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
