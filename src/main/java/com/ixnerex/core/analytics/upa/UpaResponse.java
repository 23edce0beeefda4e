package com.ixnerex.core.analytics.upa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer of the UPA tracker id call: the tracker id given to this installation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpaResponse {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
