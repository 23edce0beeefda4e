/*
 * Route list adapter that builds FlightRouteListBaseAdapter holders from an inflated row, taking
 * the row layout from flg_flight_row by default or from a resource the caller supplies. Its holder
 * keeps an ImageView for the airline logo instead of FlightRouteAdapter's combined name-and-icon
 * text view. It sets no day-offset or baggage views.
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

public class FlightRouteListAdapter extends FlightRouteListBaseAdapter {

	public FlightRouteListAdapter(Fragment parentFragment, List<IRoute> items, AbstractFlightRouteView.FlightRouteType flightRouteType, String routeListDescription) {
		super(parentFragment, R.layout.flg_flight_row, items, flightRouteType, routeListDescription);
	}
	
	/**
	 * Lets callers swap in another row layout while reusing the same lookups by view id below.
	 */
	public FlightRouteListAdapter(Fragment parentFragment, int res, List<IRoute> items, AbstractFlightRouteView.FlightRouteType flightRouteType, String routeListDescription) {
		super(parentFragment, res, items, flightRouteType, routeListDescription);
	}
	
	/**
	 * Creates a fresh holder for each inflated row and stores a reference to every view it finds
	 * by id, so binding can reuse them instead of searching again.
	 */
	@Override
	protected FlightRouteListBaseAdapter.FlightRouteHolder createViewHolderFromConvertView(View convertView) {
		FlightRouteListBaseAdapter.FlightRouteHolder holder = new FlightRouteListBaseAdapter.FlightRouteHolder();
		
		holder.setRouteRadioButton((RadioButton) findView(convertView, R.id.flightRadioButton));
		holder.setFirstAirlineIcon((ImageView) findView(convertView, R.id.flightAirlineLogo));
		holder.setOriginTextView((TextView) findView(convertView, R.id.flightDepartureAirportCode));
		holder.setOriginTimeTextView((TextView) findView(convertView, R.id.flightDepartureTime));
		holder.setTotalDurationTextView((TextView) findView(convertView, R.id.flightTotalTime));
		holder.setScaleCountTextView((TextView) findView(convertView, R.id.flightScaleCount));
		holder.setDestinationTextView((TextView) findView(convertView, R.id.flightArrivalAirportCode));
		holder.setDestinationTimeTextView((TextView) findView(convertView, R.id.flightArrivalTime));
		holder.setRouteDetailView(findView(convertView, R.id.routeDetail));
		
		return holder;
	}
	
}
