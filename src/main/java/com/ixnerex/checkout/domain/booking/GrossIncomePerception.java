package com.ixnerex.checkout.domain.booking;

import java.io.Serializable;

/**
 * The gross income (IIBB) perception that applies to a fiscal id in a state: a short title for
 * the price box and a longer description for the invoice section.
 */
public class GrossIncomePerception implements Serializable {

	private static final long serialVersionUID = 4425089712330546131L;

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
