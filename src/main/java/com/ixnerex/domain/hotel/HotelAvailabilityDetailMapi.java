/*
 * Holds one hotel's availability detail: a token, the hotel, its room packs and the suggested room
 * choice from the API, plus client-side selections kept out of JSON. Room choices are lists of
 * string keys. The suggested list is resolved lazily and cached, the selected list falls back to
 * it, and every pack, availability, price or name lookup passes those keys to RoomPack's static
 * finders. toHotelAvailabilityMapi turns the detail into a list item priced by the suggested room.
 */
package com.ixnerex.domain.hotel;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.commons.PriceMapi;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class HotelAvailabilityDetailMapi
    implements Serializable {

    private static final long serialVersionUID = 3715301653843816471L;

    private String token;

    private HotelMapi hotel;

    /**
     * Set by the client rather than by JSON; while it is null, the suggested choices stand in for
     * it.
     */
    @JsonIgnore
    private List<String> selectedRoomChoices;

    @JsonProperty( "roompacks" )
    private List<RoomPack> roomPacks;

    @JsonProperty( "suggested_room_choice" )
    private String suggestedRoomChoice;

    /**
     * Lazy cache derived from suggestedRoomChoice and roomPacks; setting roomPacks afterwards does
     * not refresh it.
     */
    @JsonIgnore
    private List<String> suggestedRoomChoices;

    @JsonIgnore
    private String selectedBedOptionChoice;

    public String getToken() {
        return token;
    }

    public void setToken( String token ) {
        this.token = token;
    }

    public HotelMapi getHotel() {
        return hotel;
    }

    public void setHotel( HotelMapi hotel ) {
        this.hotel = hotel;
    }

    public List<String> getSuggestedRoomChoices() {
        // Resolved only on the first call. For example, if the suggested choice "A" matches an
        // availability, that availability's full choices list is kept; otherwise the first room
        // pack's first availability supplies the choices.
        if ( suggestedRoomChoices == null ) {
            // First I try with suggested_room_choice
            if ( StringUtils.isNotBlank( suggestedRoomChoice ) ) {
                RoomAvailability roomAvailability = findRoomAvailabilityByRoomChoices( Collections
                        .singletonList( suggestedRoomChoice ) );
                if ( roomAvailability != null ) {
                    this.suggestedRoomChoices = roomAvailability.getChoices();
                }
            }
            // Otherwise, fall back to the first roompack
            if ( suggestedRoomChoices == null ) {
                suggestedRoomChoices = this.roomPacks.get( 0 ).getFirstRoomAvailability().getChoices();
            }
        }
        return this.suggestedRoomChoices;
    }

    public List<RoomPack> getRoomPacks() {
        return roomPacks;
    }

    public void setRoomPacks( List<RoomPack> roomPacks ) {
        this.roomPacks = roomPacks;
    }

    public List<String> getSelectedRoomChoices() {
        // A selection, once set, takes precedence; setting it back to null returns to the
        // suggested choices.
        return selectedRoomChoices != null ? selectedRoomChoices : getSuggestedRoomChoices();
    }

    public void setSelectedRoomChoices( List<String> selectedRoomChoices ) {
        this.selectedRoomChoices = selectedRoomChoices;
    }

    public void setSelectedBedOptionChoice( String selectedBedOptionChoice ) {
        this.selectedBedOptionChoice = selectedBedOptionChoice;
    }

    public String getSelectedBedOptionChoice() {
        return selectedBedOptionChoice;
    }

    /**
     * Null and empty room packs both count as unavailable.
     */
    public boolean isHotelNotAvailable() {
        return roomPacks == null || roomPacks.isEmpty();
    }

    private RoomPack findRoomPackByRoomChoices( List<String> choices ) {
        return RoomPack.findRoomPackByRoomChoices( roomPacks, choices );
    }

    private RoomAvailability findRoomAvailabilityByRoomChoices( List<String> choices ) {
        return RoomPack.findRoomAvailabilityByRoomChoices( roomPacks, choices );
    }

    public PriceMapi getSuggestedRoomPrice() {
        RoomAvailability roomAvailability = findRoomAvailabilityByRoomChoices( getSuggestedRoomChoices() );
        return roomAvailability != null ? roomAvailability.getPrice() : null;
    }

    public RoomPack getSuggestedRoomPack() {
        return findRoomPackByRoomChoices( getSuggestedRoomChoices() );
    }

    /**
     * With showOnlyFirst, the first room's name is used if that room exists; otherwise, or when
     * the flag is false, the pack's own name is used; the result is null when no pack matches.
     */
    public String getSuggestedRoomsName( boolean showOnlyFirst ) {
        RoomPack roomPack = this.findRoomPackByRoomChoices( getSuggestedRoomChoices() );
        String suggestedRoomsName = null;
        if ( roomPack != null ) {
            if ( showOnlyFirst && roomPack.getFirstRoom() != null ) {
                suggestedRoomsName = roomPack.getFirstRoom().getName();
            }
            else {
                suggestedRoomsName = roomPack.getName();
            }
        }
        return suggestedRoomsName;
    }

    public RoomAvailability getSuggestedRoomAvailability() {
        return findRoomAvailabilityByRoomChoices( getSuggestedRoomChoices() );
    }

    public RoomPack getSelectedRoomPack() {
        return findRoomPackByRoomChoices( getSelectedRoomChoices() );
    }

    public RoomAvailability getSelectedRoomAvailability() {
        return findRoomAvailabilityByRoomChoices( getSelectedRoomChoices() );
    }

    /**
     * The price is copied only when room packs exist; otherwise the result carries just the hotel,
     * with a null price.
     */
    public HotelAvailabilityMapi toHotelAvailabilityMapi() {
        HotelAvailabilityMapi hotelAvailabilityMapi = new HotelAvailabilityMapi();
        hotelAvailabilityMapi.setHotel( this.hotel );
        if ( !this.isHotelNotAvailable() ) {
            RoomAvailability roomAvailability = findRoomAvailabilityByRoomChoices( getSuggestedRoomChoices() );
            hotelAvailabilityMapi.setPrice( roomAvailability.getPrice() );
        }
        return hotelAvailabilityMapi;
    }

}
