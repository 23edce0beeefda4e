/*
 * Fills a vertical LinearLayout with one FlightRouteView per route of a flight result. build
 * clears the layout and then branches on the trip type. For multi-destination trips it casts the
 * availability to FlightAvailabilityMulti and adds one numbered view per route. For other trips it
 * casts to FlightAvailability and adds outbound and inbound views for the chosen itinerary. The
 * status-button flag and click listener are only read while views are created, so
 * setShowFlightStatusButton and setShowFlightStatusClickListener must be called before build to
 * reach the views it creates.
 */
package com.ixnerex.ui.flight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightAvailability;
import com.ixnerex.domain.flight.FlightAvailabilityMulti;
import com.ixnerex.domain.flight.Itinerary;
import com.ixnerex.domain.flight.Route;
import com.ixnerex.domain.flight.TripType;
import com.ixnerex.ui.flight.booking.FlightRouteView;
import com.gm.despegar.R;

import java.util.List;

public class FlightDetailsContainerView extends LinearLayout {

    /**
     * Passed to the constructor of every FlightRouteView that build creates, and overwritten on
     * each build call.
     */
    private boolean isExpandable = false;
    private boolean showFlightStatusButton = false;
    private FlightRouteView.ShowFlightStatusClickListener showFlightStatusClickListener;

    public FlightDetailsContainerView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public FlightDetailsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The runtime type of flightAvailabilityBase must match tripType, or one of the casts throws
     * ClassCastException. itineraryIndex is only read for trips that are not multi-destination.
     */
    public void build(TripType tripType, BaseFlightAvailability flightAvailabilityBase, Integer itineraryIndex, boolean isExpandable) {
        // Clearing first makes a repeated build replace the route views instead of appending a
        // second set.
        removeAllViews();
        this.isExpandable = isExpandable;
        if (TripType.MULTIPLE_DESTINATION.equals(tripType)) {
            List<Route> routes = ((FlightAvailabilityMulti) flightAvailabilityBase).getRoutes();
            setMultiRoutes(routes);
        } else {
            setContent((FlightAvailability) flightAvailabilityBase, itineraryIndex);
        }
    }

    private void setMultiRoutes(List<Route> routes) {
        // Labels are 1-based: the third route gets the route_index string formatted with 3, then
        // upper-cased.
        int routeIndex = 1;
        for (Route route : routes) {
            FlightRouteView flightRouteView = new FlightRouteView(getContext(), isExpandable);
            flightRouteView.setShowFlightStatusButton(showFlightStatusButton);
            flightRouteView.setRoute(route, true);
            flightRouteView.setFlightIcon(R.drawable.right_normal_flight);
            flightRouteView.setIconLabelText(getContext().getString(R.string.route_index, routeIndex).toUpperCase());
            flightRouteView.setShowFlightStatusClickListener(showFlightStatusClickListener);
            addView(flightRouteView);
            routeIndex++;
        }
    }

    /**
     * A leg the itinerary lacks gets no view, so a one-way itinerary yields only the outbound
     * view. Outbound is added before inbound, so it appears above it.
     */
    private void setContent(FlightAvailability flightAvailabilityBase, Integer itineraryIndex) {
        Itinerary itinerary = flightAvailabilityBase.getItinerary(itineraryIndex);
        if (itinerary.hasOutbound()) {
            Route route = itinerary.getOutbound();
            FlightRouteView flightOutboundRouteView = new FlightRouteView(getContext(), isExpandable);
            flightOutboundRouteView.setShowFlightStatusButton(showFlightStatusButton);
            flightOutboundRouteView.setRoute(route, true);
            flightOutboundRouteView.setFlightIcon(R.drawable.right_normal_flight);
            flightOutboundRouteView.setIconLabelText(getContext().getString(R.string.flight_out));
            flightOutboundRouteView.setShowFlightStatusClickListener(showFlightStatusClickListener);
            addView(flightOutboundRouteView);
        }

        if (itinerary.hasInbound()) {
            Route route = itinerary.getInbound();
            FlightRouteView flightInboundRouteView = new FlightRouteView(getContext(), isExpandable);
            flightInboundRouteView.setShowFlightStatusButton(showFlightStatusButton);
            // Unlike the outbound view, the inbound view passes false to setRoute and uses the
            // left-pointing icon.
            flightInboundRouteView.setRoute(route, false);
            flightInboundRouteView.setFlightIcon(R.drawable.left_normal_flight);
            flightInboundRouteView.setIconLabelText(getContext().getString(R.string.flight_in));
            flightInboundRouteView.setShowFlightStatusClickListener(showFlightStatusClickListener);
            addView(flightInboundRouteView);
        }
    }

    public void setShowFlightStatusClickListener(FlightRouteView.ShowFlightStatusClickListener showFlightStatusClickListener) {
        this.showFlightStatusClickListener = showFlightStatusClickListener;
    }

    public void setShowFlightStatusButton(boolean showFlightStatusButton) {
        this.showFlightStatusButton = showFlightStatusButton;
    }

}
