/*
 * A Jackson-mapped holder for a token, a list of room choice strings, a hotel id and a session id,
 * used to start a hotel checkout; each stays null until its setter runs.
 */
package com.ixnerex.hotels.domain.booking;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class StartHotelCheckoutData {

    private String token;
    
    /**
     * Written under the snake_case key room_choices, as hotel_id and the session id below are;
     * token has no annotation, so Jackson writes it under its own field name.
     */
    @JsonProperty("room_choices")
    private List<String> roomChoices;
    
    @JsonProperty("hotel_id")
    private String hotelId;
    
    @JsonProperty("threat_metrix_session_id")
    private String threatMetrixSessionId;

    public String getToken() {
        return token;
    }

    public void setToken( String token ) {
        this.token = token;
    }

    public List<String> getRoomChoices() {
        return roomChoices;
    }

    public void setRoomChoices( List<String> roomChoices ) {
        this.roomChoices = roomChoices;
    }
    
    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId( String hotelId ) {
        this.hotelId = hotelId;
    }
    
    public String getThreatMetrixSessionId() {
        return threatMetrixSessionId;
    }

    public void setThreatMetrixSessionId( String threatMetrixSessionId ) {
        this.threatMetrixSessionId = threatMetrixSessionId;
    }
}
