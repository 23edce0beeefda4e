package com.ixnerex.shopping.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The texts of a cross-selling banner: title, description and the countdown text (time left for
 * the offer).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CrossSellingMessages implements Serializable {

	private static final long serialVersionUID = -1650735127512633407L;

	private String title;
	private String description;
	private String countdown;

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

	public String getCountdown() {
		return countdown;
	}

	public void setCountdown(String countdown) {
		this.countdown = countdown;
	}
}
