/*
 * Small variant of FlightRouteHeaderView that differs only in inflating
 * flg_flight_route_header_small_view. Its find overrides look up the same view ids as the parent,
 * so this layout needs the icon, label, date and underline ids, because the parent's initView and
 * setViewData use all four.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.flights.R;

public class FlightRouteHeaderSmallView extends FlightRouteHeaderView {

	public FlightRouteHeaderSmallView(Context context) {
		super(context);
	}

	public FlightRouteHeaderSmallView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FlightRouteHeaderSmallView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected ImageView getIconViewFromView(View view) {
		return (ImageView) view.findViewById(R.id.flightRouteHeaderIcon);
	}
	
	@Override
	protected TextView getIconLabelViewFromView(View view) {
		return (TextView) view.findViewById(R.id.flightRouteHeaderIconLabel);
	}

	@Override
	protected TextView getFlightDateViewFromView(View view) {
		return (TextView) view.findViewById(R.id.flightRouteHeaderDate);
	}
	
	@Override
	protected View getUnderlineViewFromView(View view) {
		return view.findViewById(R.id.flightRouteHeaderUnderline);
	}

	/**
	 * This layout resource is the only thing that differs from the parent.
	 */
	@Override
	protected int getLayoutResId() {
		return R.layout.flg_flight_route_header_small_view;
	}

}
