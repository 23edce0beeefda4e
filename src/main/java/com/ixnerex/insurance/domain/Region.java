package com.ixnerex.insurance.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A region an insurance can cover (the destination of a search): its id, code and the name shown
 * in the destination spinner.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Region implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	/**
	 * The spinner's ArrayAdapter shows this text.
	 */
	@Override
	public String toString() {
		return description;
	}
}
