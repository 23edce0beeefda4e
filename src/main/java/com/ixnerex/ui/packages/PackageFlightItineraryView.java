/*
 * Flight itinerary row that adds the stop count, departure time, arrival date and time, the first
 * segment's airline logo and name, and an outbound/inbound label with an arrow icon to the base
 * fields. The superclass constructor inflates the layout and binds the shared views. This class's
 * `init` then binds the extra views from that same inflated view. The arrow drawables come from
 * overridable hooks so that the short variant can swap in smaller icons.
 */
package com.ixnerex.ui.packages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.flight.Segment;
import com.ixnerex.domain.packages.Leg;
import com.ixnerex.util.ResourcesLocator;
import com.gm.despegar.R;

public class PackageFlightItineraryView extends PackageBaseItineraryView {

	private TextView stopsTextView;
	
	private TextView leavesTimeTextView;
	
	private TextView arrivesDateTextView;
	private TextView arrivesTimeTextView;
	
	private View airlineLogoView;
	private TextView airlineNameView;
	
	private TextView inboundOutboundTextView;
	private View inboundOutboundImage;
	
	public PackageFlightItineraryView(Context context, ViewGroup container) {
		super(context, container);
		// This must follow `super`, because `view` is only assigned in the base constructor's
		// `init`.
		init(context , container);
	}

	private void init(Context context, ViewGroup container) {
		stopsTextView = (TextView) view.findViewById(R.id.stops);
		
		leavesTimeTextView = (TextView) view.findViewById(R.id.leavesTime);
		
		arrivesDateTextView = (TextView) view.findViewById(R.id.arrivesDate);
		arrivesTimeTextView = (TextView) view.findViewById(R.id.arrivesTime);
		
		airlineLogoView = view.findViewById(R.id.airlineLogo);
		airlineNameView = (TextView) view.findViewById(R.id.airlineName);
		
		inboundOutboundTextView = (TextView) view.findViewById(R.id.inboundOuboundText);
		inboundOutboundImage = view.findViewById(R.id.inboundOuboundImage);
	}

	@Override
	public void build(Leg leg,boolean isOutbound) {
		super.build(leg, isOutbound);
				
		// The segment count is treated as hops. One segment shows noScales. Three segments, for
		// example, pass 2 to the plural resource, giving two stops.
		int scales = leg.getSegments().size();
		if (scales == 1) {
			stopsTextView.setText(R.string.noScales);
		}
		else {
			stopsTextView.setText(getResources().getQuantityString(R.plurals.scalesCount, scales - 1, scales - 1));
		}
		
		leavesTimeTextView.setText(DateUtils.format(leg.getDepartureDate(), "HH:mm", true));
		
		arrivesDateTextView.setText(DateUtils.format(leg.getArrivalDate(), "dd MMM yyyy", true));
		arrivesTimeTextView.setText(DateUtils.format(leg.getArrivalDate(), "HH:mm", true));
		
		Segment segment = leg.getSegments().get(0);
		
		ResourcesLocator resourcesLocator = new ResourcesLocator();
		// The airline id is lowercased before the icon lookup. A null id would make `toLowerCase`
		// throw NullPointerException.
		airlineLogoView.setBackgroundResource(resourcesLocator.getAirlineIconIdWithDefault(segment.getAirline().getId().toLowerCase()));
		airlineNameView.setText(segment.getAirline().getName());
		
		String inboundOuboundText;
		// Outbound uses the round_trip_out text and the right-pointing icon hook. Inbound uses
		// round_trip_in and the left-pointing hook. The image view is not null-checked, so the
		// layout must provide it.
		if (isOutbound) {
			inboundOuboundText = getResources().getString(R.string.round_trip_out);
			inboundOutboundImage.setBackgroundResource(getFlightRightIconResourceId());
		} else {
			inboundOuboundText = getResources().getString(R.string.round_trip_in);
			inboundOutboundImage.setBackgroundResource(getFlightLeftIconResourceId());
		}
		
		// The label is tinted with the same colour the base class applies to the airport codes.
		int textColor = getInboundOutboundColor(isOutbound);
		if (inboundOutboundTextView != null) {
			inboundOutboundTextView.setText(inboundOuboundText.toUpperCase());
			inboundOutboundTextView.setTextColor(textColor);
		}
	}

	@Override
	protected int getResourceId() {
		return R.layout.packages_itinerary_air_row;
	}

	/**
	 * The short variant overrides these two hooks to supply smaller drawables. `build` reads them
	 * only after construction has finished.
	 */
	protected int getFlightRightIconResourceId() {
		return R.drawable.flight_right_green_medium;
	}

	protected int getFlightLeftIconResourceId() {
		return R.drawable.flight_left_blue_medium;
	}
	
}
