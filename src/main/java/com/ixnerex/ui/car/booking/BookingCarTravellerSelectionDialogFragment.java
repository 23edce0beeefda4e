/*
 * Traveller picker dialog for car bookings. show packs the arguments through the shared bundle
 * builder and sets the calling fragment as target. createAdapter supplies the car adapter, so the
 * list summaries include each traveller's age.
 */
package com.ixnerex.ui.car.booking;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixnerex.domain.booking.AbstractPassengerDefinitionMetadata;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.ui.booking.BookingTravellerSelectionAdapter;
import com.ixnerex.ui.booking.BookingTravellerSelectionDialogFragment;

import java.util.List;

public class BookingCarTravellerSelectionDialogFragment extends BookingTravellerSelectionDialogFragment{
	
	public static void show(Fragment target, final AbstractPassengerDefinitionMetadata passengerDefinitionMetadata, List<Traveller> travellers, 
			Traveller selectedTraveller, String title, String addPassenger, int travellerNumber){
        // Uses the target fragment's manager, so the dialog shows in that fragment's context.
        FragmentManager fm = target.getFragmentManager();
        BookingTravellerSelectionDialogFragment travellerDialogFragment = new BookingCarTravellerSelectionDialogFragment();
        // Request code 0 is set on the target fragment.
        travellerDialogFragment.setTargetFragment(target, 0);
        Bundle bundle = buildBundleExtra(passengerDefinitionMetadata, travellers, selectedTraveller, title, addPassenger, travellerNumber);
        travellerDialogFragment.setArguments(bundle);
        // The tag is the base class's simple name, so a dialog of any subclass that is already
        // shown under that tag stops a second one from opening.
        if (fm.findFragmentByTag(BookingTravellerSelectionDialogFragment.class.getSimpleName())==null){
        	travellerDialogFragment.show(fm, BookingTravellerSelectionDialogFragment.class.getSimpleName());
        }
	}

	
	@Override
	protected BookingTravellerSelectionAdapter createAdapter(List<Traveller> travellers) {
		return new BookingCarTravellerSelectionAdapter(getActivity(), travellers);
	}
}
