/*
 * Contract for a room option row: initViewComponentsSingleRoom fills it and receives the selected
 * choice, choiceRoom is called with the selection on the matching row, and toggleContents switches
 * its shown contents.
 */
package com.ixnerex.packages.ui.hotels;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.hotel.RoomAvailability;

/**
 * Interfaz utilizada para el plegado y los cuadrados (view)
 */
public interface PackagesHotelSingleRooms {

	public void choiceRoom(RoomAvailability roomAvailability);

	public void toggleContents();

	public void initViewComponentsSingleRoom(RoomAvailability roomAvailability, String hotelImageSize, CurrentConfiguration currentConfiguration, HotelRoomAvailabilitySelection hotelRoomAvailabilitySelection,
			String oriAvailabilityId);

}
