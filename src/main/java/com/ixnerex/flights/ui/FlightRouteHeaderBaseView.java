/*
 * Base class for flight route headers. Each constructor inflates the subclass's layout into this
 * FrameLayout and caches its label and date TextViews. Subclasses supply the layout through
 * getLayoutResId, and they can override the find methods or initView to cache more views.
 * setViewData writes a title and a formatted date, and its three-argument form derives the title
 * from the route type.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView;
import com.ixnerex.flights.util.FlightDateUtils;

import java.util.Date;

public abstract class FlightRouteHeaderBaseView extends FrameLayout  {
	
	private TextView iconLabel;
	private TextView flightDate;
	
	public FlightRouteHeaderBaseView(Context context) {
		super(context);
		// initView runs inside the superclass constructor, before subclass field initializers run,
		// so overrides must not rely on subclass fields that have initializers.
		initView(context);
	}
	
	public FlightRouteHeaderBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public FlightRouteHeaderBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	protected TextView getIconLabelViewFromView(View view) {
		return (TextView) view.findViewById(R.id.flightRouteHeaderIconLabel);
	}

	protected TextView getFlightDateViewFromView(View view) {
		return (TextView) view.findViewById(R.id.flightRouteHeaderDate);
	}
	
    protected View initView(Context context) {
    	// With this view as root the layout is attached to it, so the returned view is this frame
    	// and the find calls search its whole tree.
    	View view = inflate(context, getLayoutResId(), this);
    	iconLabel = getIconLabelViewFromView(view);
    	flightDate = getFlightDateViewFromView(view);
    	return view;
    }
    
	protected TextView getIconLabel() {
		return iconLabel;
	}

	protected TextView getFlightDate() {
		return flightDate;
	}
	
	protected abstract int getLayoutResId();

	protected static String formatFlightDate(Date date) {
		return FlightDateUtils.formatFlightAvailabilityDate(date);
	}
	
	
	public void setViewData(Date flightDateTime, AbstractFlightRouteView.FlightRouteType flightRouteType, IRoute route) {
		
		// Only outbound and inbound types map to a title string here; any other type leaves the id
		// at 0.
		int flightTitlePropertyId = 0;
		
		switch (flightRouteType) {
			case OUTBOUND_ROUTE: flightTitlePropertyId = R.string.flgFlightOut; break;
			case INBOUND_ROUTE: flightTitlePropertyId = R.string.flgFlightIn; break;
			default: break;
		}
		
		setViewData(flightDateTime, getResources().getString(flightTitlePropertyId), flightRouteType, route);
	}
	
	/**
	 * The route type and route are accepted so that overrides can style the header; this version
	 * writes only the title and the date formatted by FlightDateUtils.
	 */
	public void setViewData(Date flightDateTime, String title, AbstractFlightRouteView.FlightRouteType flightRouteType, IRoute route) {
		getIconLabel().setText(title);
		
		getFlightDate().setText(formatFlightDate(flightDateTime));
	}

}
