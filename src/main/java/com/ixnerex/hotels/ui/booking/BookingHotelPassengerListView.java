/*
 * Traveller list for hotel bookings that adds one passenger form per metadata entry and titles
 * each form with a room number counted from 1.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellersListView;
import com.ixnerex.hotels.R;

import java.util.List;

public class BookingHotelPassengerListView extends AbstractBookingTravellersListView {

	public BookingHotelPassengerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookingHotelPassengerListView(Context context) {
		super(context);
	}

	@Override
	protected void addTravellersViews(List<AbstractPassengerDefinitionMetadata> metadata) {
		int roomNumber = 0;
		for (AbstractPassengerDefinitionMetadata passengerDefinitionMetadata : metadata) {
			// The counter is incremented before it is used, so three entries produce titles
			// formatted with 1, 2 and 3.
			roomNumber++;
			String title = getContext().getString(R.string.htlRoomOwner, roomNumber);
			addTravellerView(passengerDefinitionMetadata, title);
		}
	}

	/**
	 * Adds no checks beyond those of the base list.
	 */
	@Override
	protected void addExtraValidation() {
	}
}
