package com.ixnerex.hotels.domain.list;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A suggestion shown in the hotel results to search a nearby city instead: the texts of the card
 * and the destination to search.
 */
public class SiblingCityInfo implements Serializable {

	private static final long serialVersionUID = 3151946151497339591L;

	private String title;

	@JsonProperty("display_text")
	private String displayText;

	@JsonProperty("button_text")
	private String buttonText;

	private String destination;

	private String name;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDisplayText() {
		return displayText;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
