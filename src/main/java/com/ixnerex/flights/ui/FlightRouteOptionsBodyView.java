/*
 * Pairs an inbound and an outbound FlightRouteOptionsView, both found by id in the inflated
 * layout, and forwards each selection, check, listener and enable call to one or both of them.
 * Flight data comes in through initViewData, resetViewData, or the variant that shows only one
 * chosen route per direction. In each of these the outbound list is always filled, while the
 * inbound list is shown only when the flight has inbound routes and is hidden otherwise. Choices
 * and the flight id are read back from the child views, so they reflect whatever was last passed
 * to those views.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IFlight;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.api.ui.SelectableFlightClusterView;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView;

public class FlightRouteOptionsBodyView extends LinearLayout implements SelectableFlightClusterView, FlightRouteOptionsInboundOutboundView {

    /**
     * Both are set once in inflateView, and every method below dereferences them, so the layout
     * must define both ids.
     */
    private FlightRouteOptionsView flightInboundRouteOptionsView;
    private FlightRouteOptionsView flightOutboundRouteOptionsView;

    public FlightRouteOptionsBodyView(Context context) {
        super(context);
        inflateView(context);
    }

    public FlightRouteOptionsBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public FlightRouteOptionsBodyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    /**
     * Called from the constructors, so an override must return a layout that keeps both child ids.
     */
    protected int getResLayoutId() {
        return R.layout.flg_flight_route_options_body_view;
    }

    private void inflateView(Context context) {
        // With this as the root, the layout is attached as children and the returned view is this
        // view, so the id lookups search the new children.
        View view = inflate(context, getResLayoutId(), this);

        flightInboundRouteOptionsView = (FlightRouteOptionsView) view.findViewById(R.id.flightInboundRouteOptionsView);
        flightOutboundRouteOptionsView = (FlightRouteOptionsView) view.findViewById(R.id.flightOutboundRouteOptionsView);
    }

    @Override
    public void setRadioButtonIsVisible(boolean isVisible) {
        // Keeps both directions in step on radio button visibility.
        flightInboundRouteOptionsView.setShowRadioButtons(isVisible);
        flightOutboundRouteOptionsView.setShowRadioButtons(isVisible);
    }

    @Override
    public void initViewDataWithInboundAndOutboundChoice(Fragment fragment, IFlight flight, Integer inboundSelection, Integer outboundSelection) {
        // Selections are 1-based, so an inboundSelection of 2 reads get(1). Only that one route is
        // wrapped in a list, so the child shows just the chosen option and its header uses it.
        if (!Lists.isNullOrEmpty(flight.getInboundRoutes())) {
            flightInboundRouteOptionsView.setVisibility(View.VISIBLE);
            flightInboundRouteOptionsView.initHeaderAndViewElements(fragment, flight.getInboundDepartureDateTime(), Lists.newArrayList(flight
                    .getInboundRoutes().get(inboundSelection - 1)), flight.getId(), AbstractFlightRouteView.FlightRouteType.INBOUND_ROUTE);
        } else {
            flightInboundRouteOptionsView.setVisibility(View.GONE);
        }
        // The outbound side has no emptiness check and is filled on every call.
        flightOutboundRouteOptionsView.initHeaderAndViewElements(fragment, flight.getOutboundDepartureDateTime(), Lists.newArrayList(flight
                .getOutboundRoutes().get(outboundSelection - 1)), flight.getId(), AbstractFlightRouteView.FlightRouteType.OUTBOUND_ROUTE);
    }

    @Override
    public void initViewData(Fragment fragment, IFlight flight) {
        // Shows every route in each direction. Going through initHeaderAndViewElements clears each
        // child's reset flag, so the isSameFlight checks can match afterwards.
        if (!Lists.isNullOrEmpty(flight.getInboundRoutes())) {
            flightInboundRouteOptionsView.setVisibility(View.VISIBLE);
            flightInboundRouteOptionsView.initHeaderAndViewElements(fragment, flight.getInboundDepartureDateTime(),
                    Lists.newArrayList(flight.getInboundRoutes()), flight.getId(), AbstractFlightRouteView.FlightRouteType.INBOUND_ROUTE);
        } else {
            flightInboundRouteOptionsView.setVisibility(View.GONE);
        }
        flightOutboundRouteOptionsView.initHeaderAndViewElements(fragment, flight.getOutboundDepartureDateTime(),
                Lists.newArrayList(flight.getOutboundRoutes()), flight.getId(), AbstractFlightRouteView.FlightRouteType.OUTBOUND_ROUTE);
    }

    @Override
    public void resetViewData(Fragment fragment, IFlight flight) {
        // Same flow as initViewData, but through resetHeaderAndViewElements, which marks each
        // child as reset so the isSameFlight checks return false until an init call.
        if (!Lists.isNullOrEmpty(flight.getInboundRoutes())) {
            flightInboundRouteOptionsView.setVisibility(View.VISIBLE);
            flightInboundRouteOptionsView.resetHeaderAndViewElements(fragment, flight.getInboundDepartureDateTime(),
                    Lists.newArrayList(flight.getInboundRoutes()), flight.getId(), AbstractFlightRouteView.FlightRouteType.INBOUND_ROUTE);
        } else {
            flightInboundRouteOptionsView.setVisibility(View.GONE);
        }
        flightOutboundRouteOptionsView.resetHeaderAndViewElements(fragment, flight.getOutboundDepartureDateTime(),
                Lists.newArrayList(flight.getOutboundRoutes()), flight.getId(), AbstractFlightRouteView.FlightRouteType.OUTBOUND_ROUTE);
    }

    @Override
    public void deselectAll() {
        flightInboundRouteOptionsView.unCheckAll();
        flightOutboundRouteOptionsView.unCheckAll();
    }

    @Override
    public Integer getOutboundSelectedChoice() {
        // Returns the checked route's getChoice value, not its row position, or null when nothing
        // valid is checked.
        return flightOutboundRouteOptionsView.getChoice();
    }

    @Override
    public Integer getInboundSelectedChoice() {
        return flightInboundRouteOptionsView.getChoice();
    }

    @Override
    public String getFlightId() {
        // Read from the outbound view alone, which every init and reset call fills, while the
        // inbound side may be skipped.
        return flightOutboundRouteOptionsView.getFlightId();
    }

    @Override
    public void setOnOutboundSelectedListener(NoScrollableListView.OnItemSelectedListener<IRoute> listener) {
        flightOutboundRouteOptionsView.setOnItemSelectedListener(listener);
    }

    @Override
    public void setOnInboundSelectedListener(NoScrollableListView.OnItemSelectedListener<IRoute> listener) {
        flightInboundRouteOptionsView.setOnItemSelectedListener(listener);
    }

    @Override
    public void checkOutboundChoice(Integer outboundChoice) {
        flightOutboundRouteOptionsView.checkChoice(outboundChoice);
    }

    @Override
    public void checkInboundChoice(Integer inboundChoice) {
        flightInboundRouteOptionsView.checkChoice(inboundChoice);
    }

    @Override
    public boolean isSameFlightAndOutboundChoice(String flightId, Integer choice) {
        // True only when the outbound view holds this flight id, was last filled by an init rather
        // than a reset, and its checked choice equals choice, with null matching null.
        return flightOutboundRouteOptionsView.isSameFlightAndChoice(flightId, choice);
    }

    @Override
    public boolean isSameFlightAndInboundChoice(String flightId, Integer choice) {
        return flightInboundRouteOptionsView.isSameFlightAndChoice(flightId, choice);
    }

    public FlightRouteOptionsView getInboundRoutesView() {
        return flightInboundRouteOptionsView;
    }

    public FlightRouteOptionsView getOutboundRoutesView() {
        return flightOutboundRouteOptionsView;
    }

    @Override
    public void setIsSelectable(boolean isSelectable) {
        // Each child passes the state on to its own list view.
        flightInboundRouteOptionsView.setEnabled(isSelectable);
        flightOutboundRouteOptionsView.setEnabled(isSelectable);
    }

}
