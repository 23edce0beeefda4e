/*
 * Flight row that inflates the compact air layout and uses small arrow icons. Its filling logic is
 * inherited from the full flight row.
 */
package com.ixnerex.ui.packages;

import android.content.Context;
import android.view.ViewGroup;

import com.gm.despegar.R;

public class PackageFlightShortItineraryView extends PackageFlightItineraryView {

	public PackageFlightShortItineraryView(Context context, ViewGroup container) {
		super(context, container);
	}

	@Override
	protected int getResourceId() {
		return R.layout.packages_itinerary_air_short_row;
	}

	/**
	 * The inbound icon is the blue left-pointing one and the outbound icon is the green
	 * right-pointing one, matching the direction colours.
	 */
	@Override
	protected int getFlightLeftIconResourceId() {
		return R.drawable.flight_left_blue_small;
	}

	@Override
	protected int getFlightRightIconResourceId() {
		return R.drawable.flight_right_green_small;
	}

}
