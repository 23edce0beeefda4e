package com.ixnerex.home.domain;

import java.io.Serializable;

/**
 * A place an offer points at (origin, destination or city), named by its IATA code.
 */
public class DestinationReference implements Serializable {

	private static final long	serialVersionUID	= -3097180436645311236L;

	private String id;
	private String iata;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIata() {
		return iata;
	}

	public void setIata(String iata) {
		this.iata = iata;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
