/*
 * Serializable default selection, mapped from JSON, that holds the chosen room ids and the bed
 * layout to use for each room reference.
 */
package com.ixnerex.hotels.domain.rooms;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class DefaultRoomChoice implements Serializable {

	private static final long serialVersionUID = -5624684876443006610L;

	/**
	 * Read from the JSON key "ids", although the Java name is roomChoices.
	 */
	@JsonProperty("ids")
	private List<String> roomChoices;
	
	/**
	 * Has no annotation, so Jackson maps it by the accessor name "layout".
	 */
	private List<DefaultBedLayout> layout;

	public List<String> getRoomChoices() {
		return roomChoices;
	}

	public void setRoomChoices(List<String> roomChoices) {
		this.roomChoices = roomChoices;
	}

	public List<DefaultBedLayout> getLayout() {
		return layout;
	}

	public void setLayout(List<DefaultBedLayout> layout) {
		this.layout = layout;
	}
}
