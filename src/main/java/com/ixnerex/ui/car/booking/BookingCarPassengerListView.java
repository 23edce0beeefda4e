/*
 * Builds the traveller list for a car booking, where each passenger row is a driver row that
 * checks age against a rental age policy. setPassengerDefinitions stores the policy before
 * delegating, so the policy is set when createTravellerRowInstance builds
 * BookingTravellerCarRowView rows. setOnDriverAgeChangeListener hands one listener to the rows
 * that exist when it is called.
 */
package com.ixnerex.ui.car.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.domain.booking.AbstractPassengerDefinitionMetadata;
import com.ixnerex.domain.car.AgePolicy;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.ui.booking.BookingTravellerRowView;
import com.ixnerex.ui.booking.BookingTravellersListView;
import com.gm.despegar.R;

import java.util.List;

public class BookingCarPassengerListView extends BookingTravellersListView {

	private AgePolicy agePolicy;

	public BookingCarPassengerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookingCarPassengerListView(Context context) {
        super(context);
    }
    
    public void setPassengerDefinitions(AbstractPassengerDefinitionMetadata passengerDefinitionMetadata, List<Traveller> travellers, AgePolicy agePolicy){
    	this.agePolicy = agePolicy;
    	super.setPassengerDefinitions(passengerDefinitionMetadata, travellers);
    }
    
	@Override
	protected void addTravellersViews(List<AbstractPassengerDefinitionMetadata> passengerDefinitionsMetadata) {
		// Every definition gets the same select-driver title; no numbering is added.
		for (AbstractPassengerDefinitionMetadata passengerDefinitionMetadata : passengerDefinitionsMetadata) {
			String passengerTitle = getContext().getString(R.string.selectDriver);
			addTravellerView(passengerDefinitionMetadata, passengerTitle);
		}
		
	}

	@Override
	protected void addExtraValidation() {
	}
	
	@Override
	protected BookingTravellerRowView createTravellerRowInstance() {
		return new BookingTravellerCarRowView(getContext(), this.agePolicy);
	}
	
	/**
	 * Reaches only rows that already exist, so it must be called after the rows are built; the
	 * cast relies on rows coming from createTravellerRowInstance.
	 */
	public void setOnDriverAgeChangeListener(OnDriverAgeChange listener){
		for (int i=0; i<getTravellersRowViews().size(); i++){
			BookingTravellerCarRowView bookingTravellerCarRowView = (BookingTravellerCarRowView)getTravellersRowViews().get(i);
			bookingTravellerCarRowView.setonDriverAgeChangeListener(listener);
		}
	}
}
