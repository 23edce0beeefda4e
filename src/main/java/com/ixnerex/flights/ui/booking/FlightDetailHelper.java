/*
 * Fills a container with read-only route views for a booked flight. For any trip other than
 * multiple destination, it adds one inbound/outbound view from FlightsApi, set up with the chosen
 * route indexes. For multiple destination, it treats the availability as FlightAvailabilityMulti
 * and adds one view per route.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.domain.FlightAvailabilityMulti;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.ui.FlightRouteOptionsInboundOutboundView;
import com.ixnerex.flights.ui.FlightRouteOptionsView;

import java.util.List;

public class FlightDetailHelper {

    /**
     * The parameters take inbound before outbound. The view returned for single-pair trips must be
     * a FlightRouteOptionsInboundOutboundView, and for multi trips the availability must be a
     * FlightAvailabilityMulti, or the casts throw ClassCastException.
     */
    public static void showRouteDetail(Context context, Fragment fragment, ViewGroup routeOptionsViewGroup, TripType tripType, IBaseFlightAvailability flightAvailabilityBase, Integer inboundChoice, Integer outboundChoice) {
        if (!TripType.MULTIPLE_DESTINATION.equals(tripType)) {
            View flightDetailsContainerView = FlightsApi.get().getFlightClusterNoSelectableView(context);
            ((FlightRouteOptionsInboundOutboundView) flightDetailsContainerView).initViewDataWithInboundAndOutboundChoice(fragment, flightAvailabilityBase, inboundChoice, outboundChoice);
            routeOptionsViewGroup.addView(flightDetailsContainerView);
        } else {
            addMultiFlightRoutesView(context, fragment, flightAvailabilityBase.getId(), ((FlightAvailabilityMulti) flightAvailabilityBase).getRoutes(), routeOptionsViewGroup);
        }
    }

    private static void addMultiFlightRoutesView(Context context, Fragment fragment, String flightId, List<IRoute> routes, ViewGroup viewGroup) {
        for(int i=0; i<routes.size(); i++){
            FlightRouteOptionsView flightRouteOptionsView = new FlightRouteOptionsView(context);
            // Headers are numbered from 1, so the route at index 0 is labelled 1 and the third
            // route is labelled 3.
            String routeListDescription = context.getResources().getString(R.string.flgRouteIndexUpperCase, i + 1);
            flightRouteOptionsView.initHeader(routes.get(i).getDepartureDateTime(), routeListDescription, AbstractFlightRouteView.FlightRouteType.MULTI_PART_ROUTE, routes.get(i));
            flightRouteOptionsView.initViewElements(fragment, Lists.newArrayList(routes.get(i)), routeListDescription, flightId ,AbstractFlightRouteView.FlightRouteType.MULTI_PART_ROUTE);
            // Hidden radio buttons and a disabled view make each route a summary that cannot be
            // selected; an empty routes list adds nothing.
            flightRouteOptionsView.setShowRadioButtons(false);
            flightRouteOptionsView.setEnabled(false);
            viewGroup.addView(flightRouteOptionsView);
        }
    }
}
