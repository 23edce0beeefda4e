/*
 * Loads a hotel's room options for the current search and finds the default option. The caller
 * sets the hotel id, the search and the default room choices. doExecute sends the formatted dates,
 * the distribution, those choices and the multiple-rooms flag to the hotels API, then keeps the
 * returned RoomSummary. With no search set, no call is made and any earlier summary stays.
 */
package com.ixnerex.hotels.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.rooms.RoomOption;
import com.ixnerex.hotels.domain.rooms.RoomSummary;
import com.ixnerex.shopping.util.ShoppingDateUtils;

import java.util.List;

public class HotelRoomsUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 1713153750594962042L;
	private String defaultRoomChoices;
	private String hotelId;
	private HotelSearch hotelSearch;
	private RoomSummary roomSummary;

	@Override
	protected void doExecute() {
		if (hotelSearch != null) {
			String checkin = ShoppingDateUtils.getApiFormat(hotelSearch.getCheckin());
			String checkout = ShoppingDateUtils.getApiFormat(hotelSearch.getCheckout());
			String roomsOcupation = hotelSearch.getDistribution();
			roomSummary = HotelsAppModule.getHotelsApiService().getHotelRoomOptions(hotelId, checkin, checkout, roomsOcupation, defaultRoomChoices, hotelSearch.isMultipleRooms());
		}
	}

	public HotelSearch getHotelSearch() {
		return hotelSearch;
	}

	public void setHotelSearch(HotelSearch hotelSearch) {
		this.hotelSearch = hotelSearch;
	}

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getDefaultRoomChoices() {
		return defaultRoomChoices;
	}

	public void setDefaultRoomChoices(String defaultRoomChoices) {
		this.defaultRoomChoices = defaultRoomChoices;
	}

	public RoomSummary getRoomSummary() {
		return roomSummary;
	}
	
	/**
	 * Returns the first option whose choices equal the summary's default room choices. It returns
	 * null when the list is null, empty or has no match. It needs a summary loaded by doExecute.
	 */
	public RoomOption getItemDefault() {
		List<RoomOption> roomOptions = this.getRoomSummary().getRoomOptions();
		
		if (!Lists.isNullOrEmpty(roomOptions)) {
			for (RoomOption roomOption : roomOptions) {
				// Compared with equals; when several options match, the earliest in the list wins.
				if (roomOption.getRoomChoice().getChoices().equals(roomSummary.getDefaultChoice().getRoomChoices())) {
					return roomOption;
				}
			}
		}
		return null;
	}

}
