package com.ixnerex.hotels.ui.list;

import java.io.Serializable;

/**
 * A selling point shown on a hotel result (free cancellation, last rooms, ...): the id picks its
 * icon and the text may hold simple HTML.
 */
public class HotelDriver implements Serializable {

	private static final long serialVersionUID = -3532016651934096118L;

	private String id;

	private String text;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
