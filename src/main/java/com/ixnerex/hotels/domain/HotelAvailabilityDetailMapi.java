/*
 * Availability details for one hotel. JSON supplies the hotel, its room packs, a token, a price
 * message and suggested bed layouts, while the user's room and bed selections are kept outside
 * JSON. Suggested room choices are resolved on first use and cached: the server's suggested choice
 * is used if it matches an availability, and otherwise the first pack's first availability.
 * Selected choices fall back to the suggested ones, and the lookups for pack, availability, price
 * and currency all use RoomPack's static finders on those choices.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class HotelAvailabilityDetailMapi implements Serializable {

	private static final long serialVersionUID = 3715301653843816471L;

	private HotelMapi hotel;

	@JsonProperty("roompacks")
	private List<RoomPack> roomPacks;

	/**
	 * Null until it is set; while it is null, the selection follows the suggested choices.
	 */
	@JsonIgnore
	private List<String> selectedRoomChoices;

	/**
	 * Cache filled by getSuggestedRoomChoices. Setting roomPacks or suggestedRoomChoice later does
	 * not reset it.
	 */
	@JsonIgnore
	private List<String> suggestedRoomChoices;

	@JsonProperty("suggested_room_choice")
	private String suggestedRoomChoice;

	@JsonProperty("suggested_bed_layout_by_rooms")
	private List<BedOptionChoice> suggestedBedLayoutByRooms;

	@JsonIgnore
	private List<BedOptionChoice> selectedBedOptionChoice;

	private String token;

	@JsonProperty("displayed_price_message")
	private String displayedPriceMessage;

	public String getToken() {
		return this.token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public HotelMapi getHotel() {
		return this.hotel;
	}

	public void setHotel(HotelMapi hotel) {
		this.hotel = hotel;
	}

	/**
	 * The suggested choice string is looked up as a one-element list, and the matched
	 * availability's full choice list is cached. With no suggestion or no match, the first pack's
	 * choices are used instead. With no packs the method returns null, and the lookup runs again
	 * on the next call.
	 */
	private List<String> getSuggestedRoomChoices() {
		if (this.suggestedRoomChoices == null) {
			if (StringUtils.isNotBlank(this.suggestedRoomChoice)) {
				RoomAvailability roomAvailability = findRoomAvailabilityByRoomChoices(Collections.singletonList(this.suggestedRoomChoice));
				if (roomAvailability != null) {
					this.suggestedRoomChoices = roomAvailability.getChoices();
				}
			}

			if ((this.suggestedRoomChoices == null) && !isHotelNotAvailable()) {
				// isHotelNotAvailable has just confirmed that at least one pack exists, so taking
				// the first pack is valid. Its first availability becomes the default.
				this.suggestedRoomChoices = this.roomPacks.get(0).getFirstRoomAvailability().getChoices();
			}
		}

		return this.suggestedRoomChoices;
	}

	public List<RoomPack> getRoomPacks() {
		return this.roomPacks;
	}

	public void setRoomPacks(List<RoomPack> roomPacks) {
		this.roomPacks = roomPacks;
	}

	public List<String> getSelectedRoomChoices() {
		return this.selectedRoomChoices != null ? this.selectedRoomChoices : getSuggestedRoomChoices();
	}

	public void setSelectedRoomChoices(List<String> selectedRoomChoices) {
		this.selectedRoomChoices = selectedRoomChoices;
	}

	public void setSelectedBedOptionChoices(List<BedOptionChoice> bedOptionChoices) {
		this.selectedBedOptionChoice = bedOptionChoices;
	}

	/**
	 * A non-null choice replaces the selection with a one-item list. Null resets the selection to
	 * the suggested layout list itself, not a copy.
	 */
	public void setSelectedBedOptionChoice(BedOptionChoice bedOptionChoice) {
		if (bedOptionChoice != null) {
			this.selectedBedOptionChoice = Lists.newArrayList();
			this.selectedBedOptionChoice.add(bedOptionChoice);
		} else {
			this.selectedBedOptionChoice = this.suggestedBedLayoutByRooms;
		}
	}

	public List<BedOptionChoice> getSelectedBedOptionChoice() {
		return this.selectedBedOptionChoice;
	}

	public boolean isHotelNotAvailable() {
		return (this.roomPacks == null) || this.roomPacks.isEmpty();
	}

	private RoomPack findRoomPackByRoomChoices(List<String> roomChoices) {
		return RoomPack.findRoomPackByRoomChoices(this.roomPacks, roomChoices);
	}

	private RoomAvailability findRoomAvailabilityByRoomChoices(List<String> roomChoices) {
		return RoomPack.findRoomAvailabilityByRoomChoices(this.roomPacks, roomChoices);
	}

	public PriceMapi getSuggestedRoomPrice() {
		RoomAvailability roomAvailability = findRoomAvailabilityByRoomChoices(getSuggestedRoomChoices());
		return roomAvailability != null ? roomAvailability.getPrice() : null;
	}

	/**
	 * With showOnlyFirst set and a first room present, returns that room's name; otherwise returns
	 * the pack name. Returns null when no pack matches the suggested choices.
	 */
	public String getSuggestedRoomsName(boolean showOnlyFirst) {
		String result = null;
		RoomPack roomPack = findRoomPackByRoomChoices(getSuggestedRoomChoices());
		if (roomPack != null) {
			if (showOnlyFirst && roomPack.getFirstRoom() != null) {
				result = roomPack.getFirstRoom().getName();
			} else {
				result = roomPack.getName();
			}
		}

		return result;
	}

	public RoomAvailability getSuggestedRoomAvailability() {
		return findRoomAvailabilityByRoomChoices(getSuggestedRoomChoices());
	}

	public RoomPack getSelectedRoomPack() {
		return findRoomPackByRoomChoices(getSelectedRoomChoices());
	}

	public RoomAvailability getSelectedRoomAvailability() {
		return findRoomAvailabilityByRoomChoices(getSelectedRoomChoices());
	}

	/**
	 * The selected room's price currency, as the booking and tracking price calculators take it.
	 */
	public ICurrency getSelectedCurrency() {
		RoomAvailability availability = getSelectedRoomAvailability();
		// Null when no availability matches the selected choices.
		return availability != null ? availability.getPrice().getCurrency() : null;
	}

	public HotelAvailabilityMapi toHotelAvailabilityMapi() {
		HotelAvailabilityMapi hotelAvailabilityMapi = new HotelAvailabilityMapi();
		hotelAvailabilityMapi.setHotel(this.hotel);

		// With no packs, the result carries only the hotel and no price. Otherwise the price comes
		// from the availability of the suggested room.
		if (!isHotelNotAvailable()) {
			RoomAvailability roomAvailability = findRoomAvailabilityByRoomChoices(getSuggestedRoomChoices());
			hotelAvailabilityMapi.setPrice(roomAvailability.getPrice());
		}

		return hotelAvailabilityMapi;
	}

	public void setSuggestedRoomChoice(String suggestedRoomChoice) {
		this.suggestedRoomChoice = suggestedRoomChoice;
	}

	public String getDisplayedPriceMessage() {
		return this.displayedPriceMessage;
	}

	public void setDisplayedPriceMessage(String displayedPriceMessage) {
		this.displayedPriceMessage = displayedPriceMessage;
	}

	public List<BedOptionChoice> getSuggestedBedLayoutByRooms() {
		return this.suggestedBedLayoutByRooms;
	}

	public void setSuggestedBedLayoutByRooms(List<BedOptionChoice> suggestedBedLayoutByRooms) {
		this.suggestedBedLayoutByRooms = suggestedBedLayoutByRooms;
	}

}
