/*
 * Builds one traveller view per passenger for a destination service booking, with no validation
 * beyond the base class.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellersListView;
import com.ixnerex.ticketstours.R;

import java.util.List;

public class DestinationServiceBookingPassengerListView extends AbstractBookingTravellersListView {

	public DestinationServiceBookingPassengerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DestinationServiceBookingPassengerListView(Context context) {
		super(context);
	}

	@Override
	protected void addExtraValidation() {

	}

	@Override
	protected void addTravellersViews(List<AbstractPassengerDefinitionMetadata> passengers) {
		for (AbstractPassengerDefinitionMetadata passengerDefinitionMetadata : passengers) {
			// Every passenger gets the same adult label, whatever the metadata says.
			addTravellerView(passengerDefinitionMetadata, getResources().getString(R.string.shpAdult));
		}
	}

}
