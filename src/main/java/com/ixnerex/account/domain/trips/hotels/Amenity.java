/*
 * Holds one hotel amenity as read from JSON, an id and a description, each filled from its key and
 * exposed through a read-only getter.
 */
package com.ixnerex.account.domain.trips.hotels;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class Amenity implements Serializable {

	private static final long serialVersionUID = 8250907012036849721L;

	@JsonProperty("id")
	private String id;
	@JsonProperty("description")
	private String description;

	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}
}
