package com.ixnerex.account.domain.trips;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Contact numbers: one to dial from the country and one to dial from abroad.
 */
public class Phone implements Serializable {

	private static final long serialVersionUID = -1047215553592376040L;

	@JsonProperty("local")
	private String local;
	@JsonProperty("local_exterior")
	private String localExterior;

	public String getLocal() {
		return local;
	}

	public String getLocalExterior() {
		return localExterior;
	}
}
