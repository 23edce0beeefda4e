/*
 * Alert dialog that shows a detailed price breakdown. The static show method stores the price as a
 * parameter, sets the calling fragment as target, and hands the title, accept button, cancel
 * settings and screen-view name to the base class's show. onCreate reads the price back, and
 * createContentView builds a FlightBookingPricesView with it. onStart then widens the dialog to a
 * suggested dimension.
 */
package com.ixnerex.flights.ui.busquets;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.busquets.IPrice;

public class FlightPriceDetailAlertDialogFragment extends AlertDialogFragment {

	private static final String FLIGHT_PRICE_DETAIL_SCREEN_VIEW_NAME = "FlightPriceDetailDialogFragment";
	private static final String PRICE_INFO_EXTRA = "priceInfoExtra";
	private IPrice priceInfo;

	public static void show(Fragment targetFragment, IPrice priceInfo) {

		FragmentManager fm = targetFragment.getFragmentManager();
		// The dialog is only created and shown when no fragment with this class's simple name as
		// its tag is attached. This keeps repeated taps from opening duplicates.
		if (fm.findFragmentByTag(FlightPriceDetailAlertDialogFragment.class.getSimpleName()) == null) {
			FlightPriceDetailAlertDialogFragment flightPriceDetailAlertDialogFragment = new FlightPriceDetailAlertDialogFragment();
			
			flightPriceDetailAlertDialogFragment.setTargetFragment(targetFragment, 0);
			flightPriceDetailAlertDialogFragment.addParameter(PRICE_INFO_EXTRA, priceInfo);
			
			show(targetFragment.getActivity(), flightPriceDetailAlertDialogFragment, R.string.flgRedesignFlightPriceDetailDialogTitle, 0, R.string.accept, 0,
			        Boolean.TRUE, true, FLIGHT_PRICE_DETAIL_SCREEN_VIEW_NAME);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// createContentView reads this field, so the price must be in the fields before the
		// content view is built.
		priceInfo = (IPrice) getArgument(PRICE_INFO_EXTRA);
	}

	@Override
	protected View createContentView() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View flightPriceDetailView = inflater.inflate(R.layout.flg_busquets_flight_price_detail_dialog_fragment, null);

		FlightBookingPricesView flightAvailabilityPricesView = (FlightBookingPricesView) flightPriceDetailView.findViewById(R.id.flightBookingDetails);
		// The one-argument setContent uses the default row layout with row backgrounds, and shows
		// the total unless the flag was changed.
		flightAvailabilityPricesView.setContent(priceInfo);

		return flightPriceDetailView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// getDialog can return null when the fragment is not shown as a dialog, and the width
		// adjustment needs a real dialog.
		if (getDialog() != null) {
			adjustDialogWidth(getDialog(), R.dimen.flgRedesignFlightDetailDialogSuggestedWidth);
		}
	}

	@Override
	public Boolean shouldTrackOnFragmentStart() {
		return true;
	}

}
