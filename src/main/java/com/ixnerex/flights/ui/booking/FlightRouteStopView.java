package com.ixnerex.flights.ui.booking;

import android.content.Context;

import com.ixnerex.flights.R;

/**
 * The stop row of the route detail, used for both stopovers and connections.
 */
public class FlightRouteStopView extends AbstractFlightRouteStopView {

	public FlightRouteStopView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.flg_flight_route_stop_view;
	}
}
