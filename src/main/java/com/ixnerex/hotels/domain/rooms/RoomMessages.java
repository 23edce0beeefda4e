package com.ixnerex.hotels.domain.rooms;

import java.io.Serializable;

/**
 * Texts of the room list: the header shown above the rooms.
 */
public class RoomMessages implements Serializable {

	private static final long serialVersionUID = 5135683402306018920L;

	private String header;

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
