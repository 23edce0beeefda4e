/*
 * Stores one id and description pair behind the IAutoCompleteObject getters and setters, so the
 * autocomplete can treat it like any other such object.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

/**
 * An economic activity offered by the invoice autocomplete.
 */
public class EconomicActivities implements Serializable, IAutoCompleteObject {

	private static final long serialVersionUID = 629548168054972169L;

	private String id;
	private String description;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}
}
