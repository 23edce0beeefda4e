/*
 * Builds the hotel traveller form as one row per room, titled with its room number. It reuses the
 * flight traveller row and turns off the base list's extra validation step.
 */
package com.ixnerex.ui.hotel.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.domain.booking.AbstractPassengerDefinitionMetadata;
import com.ixnerex.ui.booking.BookingTravellerRowView;
import com.ixnerex.ui.booking.BookingTravellersListView;
import com.ixnerex.ui.flight.booking.BookingTravellerFlightRowView;
import com.gm.despegar.R;

import java.util.List;

public class BookingHotelPassengerListView extends BookingTravellersListView {

	public BookingHotelPassengerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookingHotelPassengerListView(Context context) {
		super(context);
	}
	
	@Override
	protected void addTravellersViews(List<AbstractPassengerDefinitionMetadata> travelers) {
		// The counter starts at 0 and goes up before each use, so the first definition is titled
		// room 1, the second room 2, and so on in list order.
		int roomNumber = 0;
		for (AbstractPassengerDefinitionMetadata passengerInfoDefinition : travelers) {
			roomNumber++;
			String title = getContext().getString(R.string.roomOwner, roomNumber);
			
			addTravellerView(passengerInfoDefinition, title);
		}
	}

	/**
	 * This is left empty on purpose, so the base list's extra validation never runs for hotel
	 * bookings.
	 */
	@Override
	protected void addExtraValidation() {
		// Do not checks extra Validations		
	}
	
	@Override
	protected BookingTravellerRowView createTravellerRowInstance() {
		// Hotel rows use the flight traveller row layout and behaviour.
		return new BookingTravellerFlightRowView(getContext());
	}

}
