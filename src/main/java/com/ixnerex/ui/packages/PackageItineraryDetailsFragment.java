/*
 * Fragment for the itinerary detail screen. `onCreate` reads the itinerary argument,
 * `onCreateView` inflates the layout, and `onViewCreated` hands the itinerary to the
 * PackageItineraryDetailsContainerView found in that layout.
 */
package com.ixnerex.ui.packages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.domain.packages.PackageItinerary;
import com.gm.despegar.R;

public class PackageItineraryDetailsFragment extends AbstractFragment {
	
	/**
	 * This key is shared with PackageItineraryDetailsActivity.start so that both sides agree on
	 * the argument name.
	 */
	public static final String ITINERARY = "packageItinerary";
	
	private PackageItinerary packageItinerary;

	private PackageItineraryDetailsContainerView flightDetailsContainerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the instance retained, `onCreate` is not rerun when the activity is recreated. The
		// stored itinerary is reused for the new view.
		setRetainInstance(true);
		
		packageItinerary = (PackageItinerary) getArgument(ITINERARY);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.package_flight_details_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The cast requires the flightRouteContainer id in package_flight_details_fragment to be a
		// PackageItineraryDetailsContainerView.
		flightDetailsContainerView = (PackageItineraryDetailsContainerView) findView(R.id.flightRouteContainer);
		
		flightDetailsContainerView.build(packageItinerary);
	}
}
