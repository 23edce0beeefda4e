package com.ixnerex.hotels.ui;

import com.ixnerex.hotels.domain.BedOptionChoice;

import java.util.List;

/**
 * Told when the user picks a room availability of a room pack, with the chosen room choices.
 */
public interface HotelRoomSelectionListener {

	public void onSelectedRoomAvailability(List<String> selectedChoices, BedOptionChoice bedOptionChoice, int roomPackPosition, int roomAvailabilityPosition);
}
