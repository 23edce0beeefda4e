/*
 * A named set of rooms with their rate options. Lookups search availabilities by requested room
 * choices, either within one pack or across a list of packs, and return the first match in list
 * order or null. The first-element accessors return null for a null or empty list.
 */
package com.ixnerex.domain.hotel;

import com.ixnerex.hotels.domain.Room;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class RoomPack implements Serializable {

	private static final long serialVersionUID = -7269242076716855457L;

	private String name;
	
	private List<Room> rooms;
	
	@JsonProperty("room_availabilities")
	private List<RoomAvailability> roomAvailabilities;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<Room> getRooms() {
		return rooms;
	}
	public void setRooms(List<Room> rooms) {
		this.rooms = rooms;
	}
	public List<RoomAvailability> getRoomAvailabilities() {
		return roomAvailabilities;
	}
	public void setRoomAvailabilities(List<RoomAvailability> roomAvailabilities) {
		this.roomAvailabilities = roomAvailabilities;
	}

	
	public RoomAvailability findRoomAvailabilityByRoomChoices(List<String> roomChoices) {
		return RoomAvailability.findRoomAvailabilityByRoomChoices(RoomPack.this.roomAvailabilities, roomChoices);
	}
	
	/**
	 * Returns the matching availability from the first pack that has one, so later packs are not
	 * searched even if they also match.
	 */
	public static RoomAvailability findRoomAvailabilityByRoomChoices(List<RoomPack> roomPacks, List<String> roomChoices) {
		if (roomPacks != null) {
			for(RoomPack roomPack : roomPacks) {
				RoomAvailability ra = roomPack.findRoomAvailabilityByRoomChoices(roomChoices);
				if (ra != null) {
					return ra;
				}
			}
		}
		return null;
	}
	
	/**
	 * Runs the same search as the availability lookup but returns the pack holding the match, so
	 * both static lookups agree on which pack wins.
	 */
	public static RoomPack findRoomPackByRoomChoices(List<RoomPack> roomPacks, List<String> roomChoices) {
		if (roomPacks != null) {
			for(RoomPack roomPack : roomPacks) {
				RoomAvailability ra = roomPack.findRoomAvailabilityByRoomChoices(roomChoices);
				if (ra != null) {
					return roomPack;
				}
			}
		}
		return null;
	}
	
	public Room getFirstRoom() {
		Room result = null;
		if (rooms != null && !rooms.isEmpty()) {
			result = rooms.get(0);
		}
		return result;
	}
	
	public RoomAvailability getFirstRoomAvailability() {
		RoomAvailability result = null;
		if (roomAvailabilities != null && !roomAvailabilities.isEmpty()) {
			result = roomAvailabilities.get(0);
		}
		return result;
	}	
	
}
