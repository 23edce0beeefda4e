/*
 * Maps a cruise cabin from JSON: its id, an alias and a name, all plain text with no checks or
 * defaults.
 */
package com.ixnerex.account.domain.trips.cruises;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class CruiseCabin implements Serializable {

	private static final long serialVersionUID = 3223265481121313577L;

	@JsonProperty("id")
	private String id;
	@JsonProperty("alias")
	private String alias;
	@JsonProperty("name")
	private String name;

	public String getId() {
		return id;
	}

	public String getAlias() {
		return alias;
	}

	public String getName() {
		return name;
	}
}
