/*
 * Serializable carrier for one message text about room options, bound from the JSON key
 * room_options to the roomOptions property.
 */
package com.ixnerex.hotels.domain.details;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class HotelMessages implements Serializable {

	private static final long	serialVersionUID	= 49717549077567854L;
	
	@JsonProperty("room_options")
	private String roomOptions;

	public String getRoomOptions() {
		return roomOptions;
	}

	public void setRoomOptions(String roomOptions) {
		this.roomOptions = roomOptions;
	}
}
