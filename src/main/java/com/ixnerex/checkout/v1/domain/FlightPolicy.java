package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

/**
 * One change or cancel policy of a flight: a title and its text.
 */
public class FlightPolicy implements Serializable {

	private static final long serialVersionUID = 813482964044455679L;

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
