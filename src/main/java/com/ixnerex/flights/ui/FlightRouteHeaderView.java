/*
 * Full route header that adds a route-type icon and a colored underline to the base title and
 * date. initView extends the base lookup by caching the icon and underline views and resolving the
 * green and blue colors once. setViewData first lets the base write the text, then sets the icon
 * drawable and underline color chosen from the route type.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView;

import java.util.Date;

public class FlightRouteHeaderView extends FlightRouteHeaderBaseView {
	
	private ImageView icon;
	private View underline;
	/**
	 * Resolved once in initView, whereas the multi-part color is looked up again on every
	 * setViewData call.
	 */
	private int greenColor;
	private int blueColor;

	public FlightRouteHeaderView(Context context) {
		super(context);
	}

	public FlightRouteHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FlightRouteHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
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
	
	protected View getUnderlineViewFromView(View view) {
		return view.findViewById(R.id.flightRouteHeaderUnderline);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.flg_flight_route_header;
	}
	
	@Override
	protected View initView(Context context) {
		// super.initView inflates the layout, so the icon and underline lookups have to come after
		// it.
		View view = super.initView(context);
		icon = getIconViewFromView(view);
		underline = getUnderlineViewFromView(view);
		greenColor = getResources().getColor(R.color.green);
		blueColor = getResources().getColor(R.color.blueNew);
		return view;
	}
	
	@Override
	public void setViewData(Date flightDateTime, String title, AbstractFlightRouteView.FlightRouteType flightRouteType, IRoute route) {
		super.setViewData(flightDateTime, title, flightRouteType, route);
		
		int color = 0;
		int iconId = 0;
		
		// Outbound uses green with flg_right_normal_flight, inbound blue with
		// flg_left_normal_flight, and multi-part lightBlue5 with flg_right_normal_multi_flight;
		// any other type keeps icon id 0 and color 0.
		switch (flightRouteType) {
			case OUTBOUND_ROUTE: { color = greenColor; iconId = R.drawable.flg_right_normal_flight; break; }
			case INBOUND_ROUTE: { color = blueColor; iconId = R.drawable.flg_left_normal_flight; break; }
			case MULTI_PART_ROUTE: { color = getResources().getColor(R.color.lightBlue5); iconId = R.drawable.flg_right_normal_multi_flight; break; }
			default: break;
		}
		
		icon.setImageResource(iconId);
		underline.setBackgroundColor(color);
	}
	

}
