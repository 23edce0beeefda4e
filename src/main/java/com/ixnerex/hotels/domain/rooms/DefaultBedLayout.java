/*
 * Serializable pair, mapped from JSON, that links a room reference to a bed option string through
 * plain getters and setters.
 */
package com.ixnerex.hotels.domain.rooms;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class DefaultBedLayout implements Serializable {

	private static final long serialVersionUID = -8326541973206570595L;

	/**
	 * Jackson reads and writes this field under the snake_case key, and the getter and setter use
	 * the camelCase name.
	 */
	@JsonProperty("room_reference")
	private String roomReference;
	@JsonProperty("bed_option")
	private String bedOption;
	
	public String getRoomReference() {
		return roomReference;
	}
	public void setRoomReference(String roomReference) {
		this.roomReference = roomReference;
	}
	public String getBedOption() {
		return bedOption;
	}
	public void setBedOption(String bedOption) {
		this.bedOption = bedOption;
	}
	
}
