/*
 * Maps the rental company of a car reservation: a code, a display description and an image value
 * for its logo, each left null when the JSON omits it.
 */
package com.ixnerex.account.domain.trips.cars;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The rental company, with its logo.
 */
public class Company implements Serializable {

	private static final long serialVersionUID = 751375088218055074L;

	@JsonProperty("code")
	private String code;
	@JsonProperty("description")
	private String description;
	@JsonProperty("image")
	private String image;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public String getImage() {
		return image;
	}
}
