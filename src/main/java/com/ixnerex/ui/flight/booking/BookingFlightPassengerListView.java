/*
 * Builds the passenger list for a flight booking. Each passenger definition gets one row, labelled
 * with its type and a number that is counted separately for each type. The list also turns on
 * error display, adds one extra validator built from the rows, and gives the base list
 * flight-specific rows and an error container id.
 */
package com.ixnerex.ui.flight.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.commons.ui.validatable.IdenticalDocumentValidator;
import com.ixnerex.domain.booking.AbstractPassengerDefinitionMetadata;
import com.ixnerex.ui.booking.BookingTravellerRowView;
import com.ixnerex.ui.booking.BookingTravellersListView;
import com.gm.despegar.R;

import java.util.List;

public class BookingFlightPassengerListView extends BookingTravellersListView {

	public BookingFlightPassengerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookingFlightPassengerListView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setShowErrorsEnabled(true);
	}
	
	@Override
	protected void addTravellersViews(List<AbstractPassengerDefinitionMetadata> travellersDefinitions) {
		// Each passenger type has its own counter. Definitions adult, adult, child therefore get
		// the adult label with 1, the adult label with 2, then the minor label with 1.
		int adults = 0;
		int children = 0;
		int infant = 0;
		
		for (AbstractPassengerDefinitionMetadata def : travellersDefinitions) {
			String label = null;
			
			if (def.isAdult()) {
				adults++;
				label = getResources().getString(R.string.adult) + " " + adults;
			} else if (def.isChild()) {
				children++;
				label = getResources().getString(R.string.minor) + " " + children;
			} else if (def.isInfant()) {
				infant++;
				label = getResources().getString(R.string.infant) + " " + infant;
			} 
			// A definition that matches none of the three types still gets a row, but its label is
			// null.
			addTravellerView(def, label);
			
		}
	}

	@Override
	protected void addExtraValidation() {
		addValidator(new IdenticalDocumentValidator(getTravellersRowViews()));
	}

	@Override
	protected int getErrorContainerResId() {
		return R.id.travellersListErrorsContainer;
	}
	
	@Override
	protected BookingTravellerRowView createTravellerRowInstance() {
		return new BookingTravellerFlightRowView(getContext());
	}
}
