/*
 * Lists the travellers in the insurance booking form, adding one traveller view per passenger
 * definition on top of the base travellers list view.
 */
package com.ixnerex.insurance.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellersListView;
import com.ixnerex.insurance.R;

import java.util.List;

public class InsuranceBookingPassengerListView extends AbstractBookingTravellersListView {

	public InsuranceBookingPassengerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InsuranceBookingPassengerListView(Context context) {
		super(context);
	}

	/**
	 * Adds no checks of its own.
	 */
	@Override
	protected void addExtraValidation() {

	}

	@Override
	protected void addTravellersViews(List<AbstractPassengerDefinitionMetadata> passengersDefinition) {
		
		// Every definition gets the same adult label, whatever the definition holds. An empty list
		// adds no views.
		for (AbstractPassengerDefinitionMetadata passengerDefinitionMetadata : passengersDefinition) {

			addTravellerView(passengerDefinitionMetadata, getResources().getString(R.string.shpAdult));

		}
	}

}
