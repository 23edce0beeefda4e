package com.ixnerex.flights.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.flights.R;

/**
 * The compact flight cluster other modules show (e.g. the flight of a package): the same route
 * options in a smaller layout.
 */
public class FlightRouteOptionsBodySmallView extends FlightRouteOptionsBodyView {

	public FlightRouteOptionsBodySmallView(Context context) {
		super(context);
	}

	public FlightRouteOptionsBodySmallView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getResLayoutId() {
		return R.layout.flg_flight_route_options_body_small_view;
	}
}
