package com.ixnerex.packages.ui.hotels;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.hotel.Room;
import com.ixnerex.packages.domain.hotel.RoomAvailability;

/**
 * Contract for a row view that renders one Room of a multi-room availability, given the shared
 * availability, the image size, the selection callback and the configuration.
 */
public interface PackagesHotelMultiplesRooms {

	public void initViewComponentsMultipleRooms(RoomAvailability roomAvailability, String hotelImageSize, HotelRoomAvailabilitySelection hotelRoomAvailabilitySelection, CurrentConfiguration currentConfiguration,
			Room room);

}
