/*
 * Fills a vertical list with one FlightRouteView per route of a flight availability. For a
 * multi-trip it shows every route; otherwise it shows the outbound and inbound legs of the
 * itinerary picked by the two choice indexes. build is the entry point: it clears earlier
 * children, stores the expandable flag and status listener in fields, then branches to a helper.
 * Each helper reads those fields when it creates a route view, so build must set them before
 * calling either helper. Calling build again replaces the previous content instead of adding to
 * it.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixnerex.flights.api.domain.IFlightAvailability;
import com.ixnerex.flights.api.domain.IItinerary;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.api.domain.IShowFlightStatusClickListener;
import com.ixnerex.flights.api.ui.AbstractFlightDetailsContainerView;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView;
import com.ixnerex.flights.ui.booking.FlightRouteView;

import java.util.List;

public class FlightDetailsContainerView extends AbstractFlightDetailsContainerView {

    /**
     * Copied from build and passed to each new FlightRouteView; false until build has run.
     */
    private boolean isExpandable = false;

    public FlightDetailsContainerView(Context context) {
        super(context);
        // Both constructors force vertical orientation so route views stack top to bottom.
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Assigned by build and handed to every route view the helpers create.
     */
    private IShowFlightStatusClickListener showFlightStatusClickListener;

    public FlightDetailsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void build(boolean isMultiTrip, IFlightAvailability flightAvailability, Integer outboundChoice,
            Integer inboundChoice, boolean isExpandable, IShowFlightStatusClickListener showFlightStatusClickListener) {
        // Clearing first keeps a repeated build from leaving old route views above the new ones.
        removeAllViews();
        this.isExpandable = isExpandable;
        this.showFlightStatusClickListener = showFlightStatusClickListener;
        // Multi-trip shows every route from the availability; otherwise only the chosen
        // outbound/inbound pair is shown, and the choice indexes are ignored in the multi-trip
        // branch.
        if (isMultiTrip) {
            List<? extends IRoute> routes = flightAvailability.getRoutes();
            setMultiRoutes(routes);
        } else {
            setContent(flightAvailability, outboundChoice, inboundChoice, showFlightStatusClickListener);
        }
    }

    private void setMultiRoutes(List<? extends IRoute> routes) {
        // Numbering starts at 1, so three routes get indexes 1, 2 and 3 in list order.
        int routeIndex = 1;
        for (IRoute route : routes) {
            FlightRouteView flightRouteView = new FlightRouteView(getContext(), isExpandable);
            flightRouteView.setShowFlightStatusClickListener(showFlightStatusClickListener);
            flightRouteView.setRoute(route, AbstractFlightRouteView.FlightRouteType.MULTI_PART_ROUTE, routeIndex);
            addView(flightRouteView);
            routeIndex++;
        }
    }

    private void setContent(IFlightAvailability flightAvailabilityBase, Integer outboundChoice, Integer inboundChoice, IShowFlightStatusClickListener showFlightStatusClickListener) {
        this.showFlightStatusClickListener = showFlightStatusClickListener;
        // Either leg may be absent: an itinerary with no inbound adds only the outbound view, and
        // one with neither adds nothing.
        IItinerary itinerary = flightAvailabilityBase.getItinerary(outboundChoice, inboundChoice);
        if (itinerary.hasOutbound()) {
            IRoute route = itinerary.getOutbound();
            FlightRouteView flightOutboundRouteView = new FlightRouteView(getContext(), isExpandable);
            flightOutboundRouteView.setShowFlightStatusClickListener(showFlightStatusClickListener);
            flightOutboundRouteView.setRoute(route, AbstractFlightRouteView.FlightRouteType.OUTBOUND_ROUTE);
            addView(flightOutboundRouteView);
        }
        if (itinerary.hasInbound()) {
            IRoute route = itinerary.getInbound();
            FlightRouteView flightInboundRouteView = new FlightRouteView(getContext(), isExpandable);
            flightInboundRouteView.setShowFlightStatusClickListener(showFlightStatusClickListener);
            flightInboundRouteView.setRoute(route, AbstractFlightRouteView.FlightRouteType.INBOUND_ROUTE);
            addView(flightInboundRouteView);
        }
    }
}
