/*
 * Abstract itinerary row that inflates a layout chosen by the subclass into the given container
 * and fills it from a Leg. The constructor inflates and binds the shared text views, and `build`
 * later writes the names, codes, departure date and a direction colour into them. Subclasses
 * override `getResourceId` and the getters to read data from elsewhere, such as the leg's first
 * segment. The inflated layout, not this LinearLayout itself, is what gets added to the container.
 */
package com.ixnerex.ui.packages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.packages.Leg;
import com.gm.despegar.R;

public abstract class PackageBaseItineraryView extends LinearLayout {

	protected View view;
	
	protected TextView departureIataTextView;
	protected TextView fromCityNameTextView;
	protected TextView leavesDateTextView;
	
	protected TextView destinationCityNameTextView;
	protected TextView arrivalIataTextView;
	
	public PackageBaseItineraryView(Context context , ViewGroup container) {
		super(context);
		// `init` runs inside the superclass constructor and calls the abstract `getResourceId`. A
		// subclass override therefore runs before the subclass's own fields are assigned, so it
		// must not depend on them.
		init(container);
	}
	
	private void init(ViewGroup container) {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = li.inflate(getResourceId(), container, false);
		// Inflating with attachToRoot false and then calling `addView` places the row in the
		// container as soon as it is constructed, before `build` fills it.
		container.addView(view);

		fromCityNameTextView = (TextView) view.findViewById(R.id.fromCityName);
		departureIataTextView = (TextView) view.findViewById(R.id.fromCityIata);
				
		destinationCityNameTextView = (TextView) view.findViewById(R.id.destinationCityName);
		arrivalIataTextView = (TextView) view.findViewById(R.id.destinationCityIata);
		
		leavesDateTextView = (TextView) view.findViewById(R.id.leavesDate);
	}
	
	protected void build(Leg leg,boolean isOutbound) {
		int textColor = getInboundOutboundColor(isOutbound);
		
		// The city-name views are null-checked, so a layout may leave them out. The code views and
		// the date view are not checked, so every layout must contain fromCityIata,
		// destinationCityIata and leavesDate.
		if (fromCityNameTextView != null) {
			fromCityNameTextView.setText(getFromName(leg));
		}
		String fromCode = getFromCode(leg);
		// A blank code hides the view with GONE, which also frees its space. Otherwise the view is
		// made visible again, filled and tinted with the direction colour.
		if(StringUtils.isBlank(fromCode)){
			departureIataTextView.setVisibility(View.GONE);
		}
		else{
			departureIataTextView.setVisibility(View.VISIBLE);
			departureIataTextView.setText(fromCode);
			departureIataTextView.setTextColor(textColor);
		}
		
		if (destinationCityNameTextView != null) {
			destinationCityNameTextView.setText(getToName(leg));
		}
		String toCode = getToCode(leg);
		if(StringUtils.isBlank(toCode)){
			arrivalIataTextView.setVisibility(View.GONE);
		}
		else{
			arrivalIataTextView.setVisibility(View.VISIBLE);
			arrivalIataTextView.setText(getToCode(leg));
			arrivalIataTextView.setTextColor(textColor);
		}
		leavesDateTextView.setText(getDeparture(leg));
	}

	protected int getInboundOutboundColor(boolean isOutbound) {
		// Outbound legs use the green colour and inbound legs use blueNew. Subclasses reuse this
		// method so that their labels match.
		return isOutbound ? getResources().getColor(R.color.green) : getResources().getColor(R.color.blueNew);
	}

	protected abstract int getResourceId();

	protected String getFromCode(Leg leg) {
		return leg.getDepartureCity().getCode();
	}
	
	protected String getFromName(Leg leg) {
		return leg.getDepartureCity().getName();
	}

	protected String getToCode(Leg leg) {
		return leg.getArrivalCity().getCode();
	}
	
	protected String getToName(Leg leg) {
		return leg.getArrivalCity().getName();
	}

	protected String getDeparture(Leg leg) {
		// Produces a day, abbreviated month and four-digit year, for example "05 Mar 2015".
		return DateUtils.format(leg.getDepartureDate(), "dd MMM yyyy", true);
	}

}
