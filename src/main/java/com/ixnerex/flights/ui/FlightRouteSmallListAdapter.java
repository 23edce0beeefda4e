/*
 * Builds the compact route row. The constructor fixes the flg_flight_row_small layout, and
 * createViewHolderFromConvertView looks up that layout's views and stores them in a
 * FlightRouteHolder for the parent adapter to fill.
 */
package com.ixnerex.flights.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView;

import java.util.List;

public class FlightRouteSmallListAdapter extends FlightRouteListAdapter{

	public FlightRouteSmallListAdapter(Fragment fragment, List<IRoute> items, AbstractFlightRouteView.FlightRouteType flightRouteType, String routeListDescription) {
		super(fragment, R.layout.flg_flight_row_small, items, flightRouteType, routeListDescription);
	}
	
	@Override
	protected FlightRouteHolder createViewHolderFromConvertView(View convertView) {
		// Departure and arrival are shown by airport code and time. The row also holds the total
		// time, the scale count, a selection radio button, the first airline's logo and a route
		// detail view.
		FlightRouteHolder flightRouteHolder = new FlightRouteHolder();
		flightRouteHolder.setRouteRadioButton((RadioButton) findView(convertView, R.id.flightRadioButton));
		flightRouteHolder.setFirstAirlineIcon((ImageView) findView(convertView, R.id.flightAirlineLogo));
		flightRouteHolder.setOriginTextView((TextView) findView(convertView, R.id.flightDepartureAirportCode));
		flightRouteHolder.setOriginTimeTextView((TextView) findView(convertView, R.id.flightDepartureTime));
		flightRouteHolder.setTotalDurationTextView((TextView) findView(convertView, R.id.flightTotalTime));
		flightRouteHolder.setScaleCountTextView((TextView) findView(convertView, R.id.flightScaleCount));
		flightRouteHolder.setDestinationTextView((TextView) findView(convertView, R.id.flightArrivalAirportCode));
		flightRouteHolder.setDestinationTimeTextView((TextView) findView(convertView, R.id.flightArrivalTime));
		flightRouteHolder.setRouteDetailView(findView(convertView, R.id.routeDetail));
        return flightRouteHolder;
	}

}
