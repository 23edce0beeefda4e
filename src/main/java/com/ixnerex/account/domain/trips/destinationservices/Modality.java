/*
 * Maps a modality of a destination service: a code and a description, both plain text from the
 * JSON and null when absent.
 */
package com.ixnerex.account.domain.trips.destinationservices;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class Modality implements Serializable {

	private static final long serialVersionUID = 2100353596047106907L;

	@JsonProperty("code")
	private String code;
	@JsonProperty("description")
	private String description;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
}
