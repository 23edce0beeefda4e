/*
 * Holds the id of the user a price alert belongs to; JSON keys not declared here are ignored when
 * it is read.
 */
package com.ixnerex.shopping.domain.pricealerts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The user a price alert belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Client implements Serializable {

	private static final long serialVersionUID = 3057405470880373218L;

	private String id;

	/**
	 * Jackson builds it through this no-argument constructor and then calls setId.
	 */
	public Client() {
	}

	public Client(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
