package com.ixnerex.hotels.domain;

import java.io.Serializable;

/**
 * The VAT notice of a hotel price: a title and its explanation.
 */
public class ValueAddedTax implements Serializable {

	private static final long serialVersionUID = 4208810437066377330L;

	private String title;

	private String description;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
