/*
 * Groups named rooms with their availability options. The instance finder delegates to
 * RoomAvailability's static finder. Two static finders walk a list of packs in order: one returns
 * the first matching availability and the other returns the pack that holds it. The getFirst
 * methods return null for a null or empty list instead of throwing.
 */
package com.ixnerex.hotels.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class RoomPack implements Serializable{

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

    public RoomAvailability findRoomAvailabilityByRoomChoices(List<String> choices) {
        return RoomAvailability.findRoomAvailabilityByRoomChoices(roomAvailabilities, choices);
    }
    
    /**
     * Packs are searched in list order, and within each pack its availabilities in order, so the
     * first match wins. Null packs lists and no match both give null.
     */
    public static  RoomAvailability findRoomAvailabilityByRoomChoices(List<RoomPack> roomPacks, List<String> choices) {
        if (roomPacks != null) {
            for (RoomPack roomPack : roomPacks) {
                RoomAvailability roomAvailability = roomPack.findRoomAvailabilityByRoomChoices(choices);
                if(roomAvailability != null){
                    return roomAvailability;
                }
            }
        }
        return null;
    }
    
    /**
     * Uses the same match test as the method above, so for equal inputs it returns the pack
     * holding the availability that method would return.
     */
    public static RoomPack findRoomPackByRoomChoices(List<RoomPack> roomPacks, List<String> choices){
        if (roomPacks != null) {
            for (RoomPack roomPack : roomPacks) {
                if (roomPack.findRoomAvailabilityByRoomChoices(choices) != null) {
                    return roomPack;
                }
            }
        }
        return null;
    }

    /**
     * Null when rooms is null or empty, avoiding an IndexOutOfBoundsException from get(0).
     */
    public Room getFirstRoom() {
        Room room = null;
        if(rooms != null && !rooms.isEmpty()){
           room = rooms.get(0);
        }
        return room;
    }
    
    public RoomAvailability getFirstRoomAvailability(){
        RoomAvailability roomAvailability = null;
        if(roomAvailabilities != null && !roomAvailabilities.isEmpty()){
            roomAvailability = roomAvailabilities.get(0);
        }
        return roomAvailability;
    }
}
