/*
 * Bus/transfer itinerary row that reads the codes, descriptions and departure date-time from the
 * leg's first segment instead of from the leg's departure and arrival cities.
 */
package com.ixnerex.ui.packages;

import android.content.Context;
import android.view.ViewGroup;

import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.flight.Segment;
import com.ixnerex.domain.packages.Leg;
import com.gm.despegar.R;

public class PackageBusItineraryView extends PackageBaseItineraryView {

	public PackageBusItineraryView(Context context , ViewGroup container) {
		super(context,container);
	}

	@Override
	protected int getResourceId() {
		return R.layout.packages_itinerary_bus_row;
	}

	@Override
	protected String getFromCode(Leg leg) {
		// Each getter reads only segment 0, so any later segments are ignored. On an empty segment
		// list, `get(0)` throws IndexOutOfBoundsException.
		Segment segment = leg.getSegments().get(0);
		return segment.getFromCode();
	}

	@Override
	protected String getFromName(Leg leg) {
		Segment segment = leg.getSegments().get(0);
		return segment.getFromDescription();
	}
	
	@Override
	protected String getToCode(Leg leg) {
		Segment segment = leg.getSegments().get(0);
		return segment.getToCode();
	}

	@Override
	protected String getToName(Leg leg) {
		Segment segment = leg.getSegments().get(0);
		return segment.getToDescription();
	}

	@Override
	protected String getDeparture(Leg leg) {
		Segment segment = leg.getSegments().get(0);
		return DateUtils.format(segment.getDepartureDateTime(), "dd MMM yyyy", true);
	}
	
}
