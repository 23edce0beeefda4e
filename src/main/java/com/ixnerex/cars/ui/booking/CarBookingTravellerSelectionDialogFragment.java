/*
 * Shows a car-specific version of the shared traveller selection dialog. show builds the arguments
 * with buildBundleExtra and sets the calling fragment as target; the type bound makes that
 * fragment an OnTravellerSelectedListener. A dialog is only added when none is already registered
 * under the base class's simple name, so repeated taps open one dialog. createAdapter supplies the
 * car adapter used to list the passengers.
 */
package com.ixnerex.cars.ui.booking;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.ui.BookingTravellerSelectionAdapter;
import com.ixnerex.checkout.v1.ui.BookingTravellerSelectionDialogFragment;

import java.util.List;

public class CarBookingTravellerSelectionDialogFragment extends BookingTravellerSelectionDialogFragment {

	public static <T  extends Fragment & OnTravellerSelectedListener> void show(T targetFragment,  AbstractPassengerDefinitionMetadata passsengerSelectionMetaData, List<? extends ITraveller> passengers, ITraveller selectedPassenger,String title, String actionOptionsText, int actionCode) {
		FragmentManager fm = targetFragment.getFragmentManager();
		BookingTravellerSelectionDialogFragment closeDialog = new CarBookingTravellerSelectionDialogFragment();

		closeDialog.setTargetFragment(targetFragment, 0);
		closeDialog.setArguments(buildBundleExtra(passsengerSelectionMetaData, passengers, selectedPassenger,title, actionOptionsText, actionCode));
		// The tag is the base class name rather than this subclass name, so any open dialog of the
		// base type also blocks a new one here.
		if(fm.findFragmentByTag(BookingTravellerSelectionDialogFragment.class.getSimpleName())==null){
			closeDialog.show(fm, BookingTravellerSelectionDialogFragment.class.getSimpleName());
		}
	}

	@Override
	protected BookingTravellerSelectionAdapter createAdapter(List<? extends ITraveller> passengers) {
		return new CarBookingTravellerSelectionAdapter(getActivity(), passengers);
	}
}
