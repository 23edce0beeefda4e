/*
 * Callback through which a room list reports the chosen room and positions.
 */
package com.ixnerex.ui.hotel;

import java.util.List;

public interface HotelRoomSelectionListener {
    public void onSelectedRoomAvailability(List<String> selectedChoices, String bedOptionChoice, int roomPosition, int roomAvailabilityPosition);
}
