/*
 * Detail list for a package itinerary that mixes flight route sections with transfer rows. `build`
 * clears previous content and adds a FlightRouteView when the outbound route converts to a Route.
 * It then adds bus rows for the TRANSFER legs of both routes and an inbound FlightRouteView, and
 * finally adds a warning for an outbound UNDEFINED leg. AIR legs appear only inside the route
 * views, and TRANSFER_BETWEEN_CITIES legs are not listed here.
 */
package com.ixnerex.ui.packages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixnerex.domain.flight.Route;
import com.ixnerex.domain.packages.Leg;
import com.ixnerex.domain.packages.LegTransportationType;
import com.ixnerex.domain.packages.PackageItinerary;
import com.ixnerex.domain.packages.PackageRoute;
import com.ixnerex.ui.flight.booking.FlightRouteView;
import com.gm.despegar.R;

public class PackageItineraryDetailsContainerView extends LinearLayout {
	
	/**
	 * The inflater is cached once in `init` and reused for every underline.
	 */
	private LayoutInflater inflater;

    private Leg undefinedTransportationLeg;
	
	public PackageItineraryDetailsContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public PackageItineraryDetailsContainerView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		// Vertical orientation stacks the route sections and rows top to bottom.
		setOrientation(VERTICAL);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void build(PackageItinerary packageItinerary) {
		
		//clear all if refresh is needed
		removeAllViews();
		// Clearing the views and this field together makes `build` repeatable, so a warning from
		// an earlier itinerary is not shown again.
		undefinedTransportationLeg = null;
		
		Route outboundRoute = packageItinerary.getOutboundRoute().createRouteFrom();
		// When `createRouteFrom` yields null, no outbound flight section is added.
		if (outboundRoute != null) {
			FlightRouteView flightRouteView = new FlightRouteView(getContext(), false);
			flightRouteView.setRoute(outboundRoute, true);
			flightRouteView.setFlightIcon(R.drawable.right_normal_flight);
			flightRouteView.setIconLabelText(getContext().getString(R.string.flight_out));
			addView(flightRouteView);
		}
		
		// The final order is: outbound flight section, transfer rows of both routes, inbound
		// flight section, then the warning.
		populateRoute(inflater, packageItinerary.getOutboundRoute(), true);
		populateRoute(inflater, packageItinerary.getInboundRoute(), false);
		
		Route inboundRoute = packageItinerary.getInboundRoute().createRouteFrom();
		if (inboundRoute != null) {
			FlightRouteView flightRouteView = new FlightRouteView(getContext(), false);
			// The flag is false here and true for the outbound section, marking the direction. The
			// icon and label also switch to the left arrow and flight_in.
			flightRouteView.setRoute(inboundRoute, false);
			flightRouteView.setFlightIcon(R.drawable.left_normal_flight);
			flightRouteView.setIconLabelText(getContext().getString(R.string.flight_in));
			addView(flightRouteView);
		}
        populateUndefinedLegIfNeeded();
	}

	private void populateRoute(LayoutInflater inflater, PackageRoute packageRoute, boolean isOutbound) {
		for (final Leg leg : packageRoute.getLegs()) {
			if (LegTransportationType.TRANSFER.equals(leg.getTransportationType()) ) {
				// The bus row adds itself to this view in its constructor, so only the underline
				// needs adding afterwards.
				PackageBusItineraryView busView = new PackageBusItineraryView(getContext(), this);
				busView.build(leg,isOutbound);
				addView(inflater.inflate(R.layout.underline_grey11, this, false));
            } else if (LegTransportationType.UNDEFINED.equals(leg.getTransportationType()) && isOutbound) {
                    // Only UNDEFINED legs on the outbound route are kept, and the last one found
                    // wins.
                    undefinedTransportationLeg = leg;
			}
		}
	}

    private void populateUndefinedLegIfNeeded() {
        if (undefinedTransportationLeg != null) {
            PackageUndefinedItineraryView undefinedView = new PackageUndefinedItineraryView(getContext());
            undefinedView.build(undefinedTransportationLeg);
            addView(undefinedView);
            addView(inflater.inflate(R.layout.underline_grey11, this, false));
        }
    }
	
}
