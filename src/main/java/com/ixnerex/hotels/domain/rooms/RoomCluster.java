package com.ixnerex.hotels.domain.rooms;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A combination of rooms offered together (one per requested room) with its price choices. The
 * room ids point into the room information map; the references tie each room to its booking
 * reference.
 */
public class RoomCluster implements Serializable {

	private static final long serialVersionUID = -2962826734593658337L;

	private String title;

	@JsonProperty("room_ids")
	private List<String> roomIds = new ArrayList<String>();

	private List<RoomReference> references = new ArrayList<RoomReference>();

	private List<RoomChoice> prices = new ArrayList<RoomChoice>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getRoomIds() {
		return roomIds;
	}

	public void setRoomIds(List<String> roomIds) {
		this.roomIds = roomIds;
	}

	public List<RoomReference> getReferences() {
		return references;
	}

	public void setReferences(List<RoomReference> references) {
		this.references = references;
	}

	public List<RoomChoice> getPrices() {
		return prices;
	}

	public void setPrices(List<RoomChoice> prices) {
		this.prices = prices;
	}
}
