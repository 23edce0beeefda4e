/*
 * Shows a flight's outbound and inbound routes in two route-options views inflated from one
 * layout, and forwards calls to both. The init and reset methods fill the outbound view every
 * time, and fill the inbound view only when the flight has inbound routes, hiding it otherwise.
 * One init variant shows just the chosen route of each direction instead of all of them.
 * Selection, listeners, enabled state and choice checks go to the matching direction's view, and
 * the flight id is read from the outbound view.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IFlight;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.api.ui.SelectableFlightClusterView;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView;
import com.jdroid.java.collections.Lists;

public class FlightRouteOptionsListBodyView extends LinearLayout implements SelectableFlightClusterView, FlightRouteOptionsInboundOutboundView {

    private FlightRouteOptionsView flightInboundRouteOptionsView;
    private FlightRouteOptionsView flightOutboundRouteOptionsView;

    public FlightRouteOptionsListBodyView(Context context) {
        super(context);
        inflateView(context);
    }

    public FlightRouteOptionsListBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public FlightRouteOptionsListBodyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    /**
     * Subclasses override this to swap the layout. Any layout returned must contain views with
     * both route-options ids, or the two fields end up null.
     */
    protected int getResLayoutId() {
        return R.layout.flg_flight_route_options_list_body_view;
    }

    /**
     * Called from every constructor after the LinearLayout is built; the layout is inflated
     * directly into this view as its parent.
     */
    private void inflateView(Context context) {
        View rootView = inflate(context, getResLayoutId(), this);
        flightInboundRouteOptionsView = (FlightRouteOptionsView) rootView.findViewById(R.id.flightInboundRouteOptionsView);
        flightOutboundRouteOptionsView = (FlightRouteOptionsView) rootView.findViewById(R.id.flightOutboundRouteOptionsView);
    }

    public void setRadioButtonIsVisible(boolean isVisible) {
        this.flightInboundRouteOptionsView.setShowRadioButtons(isVisible);
        this.flightOutboundRouteOptionsView.setShowRadioButtons(isVisible);
    }

    /**
     * Choices are one-based: an outbound choice of 1 shows the first outbound route. Each choice
     * must be non-null and within its list, since it is unboxed and used as an index. The inbound
     * choice is read only when inbound routes exist.
     */
    public void initViewDataWithInboundAndOutboundChoice(Fragment fragment, IFlight flight, Integer inboundChoice, Integer outboundChoice) {
        if (!Lists.isNullOrEmpty(flight.getInboundRoutes())) {
            this.flightInboundRouteOptionsView.setVisibility(View.VISIBLE);
            this.flightInboundRouteOptionsView.initHeaderAndViewElements(fragment, flight.getInboundDepartureDateTime(), Lists.newArrayList(new IRoute[] { flight.getInboundRoutes().get(inboundChoice - 1) }), flight.getId(), AbstractFlightRouteView.FlightRouteType.INBOUND_ROUTE);
        } else {
            this.flightInboundRouteOptionsView.setVisibility(View.GONE);
        }
        // Outbound is filled without a check, so the flight must have an outbound route at
        // position outboundChoice - 1.
        this.flightOutboundRouteOptionsView.initHeaderAndViewElements(fragment, flight.getOutboundDepartureDateTime(), Lists.newArrayList(new IRoute[] { flight.getOutboundRoutes().get(outboundChoice - 1) }), flight.getId(), AbstractFlightRouteView.FlightRouteType.OUTBOUND_ROUTE);
    }

    public void initViewData(Fragment fragment, IFlight flight) {
        if (!Lists.isNullOrEmpty(flight.getInboundRoutes())) {
            this.flightInboundRouteOptionsView.setVisibility(View.VISIBLE);
            // Passes a new list holding all routes of the direction, not the flight's own list.
            this.flightInboundRouteOptionsView.initHeaderAndViewElements(fragment, flight.getInboundDepartureDateTime(), Lists.newArrayList(flight.getInboundRoutes()), flight.getId(), AbstractFlightRouteView.FlightRouteType.INBOUND_ROUTE);
        } else {
            this.flightInboundRouteOptionsView.setVisibility(View.GONE);
        }
        this.flightOutboundRouteOptionsView.initHeaderAndViewElements(fragment, flight.getOutboundDepartureDateTime(), Lists.newArrayList(flight.getOutboundRoutes()), flight.getId(), AbstractFlightRouteView.FlightRouteType.OUTBOUND_ROUTE);
    }

    /**
     * Same branching as initViewData, but goes through each route view's reset path instead of its
     * init path.
     */
    public void resetViewData(Fragment fragment, IFlight flight) {
        if (!Lists.isNullOrEmpty(flight.getInboundRoutes())) {
            this.flightInboundRouteOptionsView.setVisibility(View.VISIBLE);
            this.flightInboundRouteOptionsView.resetHeaderAndViewElements(fragment, flight.getInboundDepartureDateTime(), Lists.newArrayList(flight.getInboundRoutes()), flight.getId(), AbstractFlightRouteView.FlightRouteType.INBOUND_ROUTE);
        } else {
            this.flightInboundRouteOptionsView.setVisibility(View.GONE);
        }
        this.flightOutboundRouteOptionsView.resetHeaderAndViewElements(fragment, flight.getOutboundDepartureDateTime(), Lists.newArrayList(flight.getOutboundRoutes()), flight.getId(), AbstractFlightRouteView.FlightRouteType.OUTBOUND_ROUTE);
    }

    public void deselectAll() {
        this.flightInboundRouteOptionsView.unCheckAll();
        this.flightOutboundRouteOptionsView.unCheckAll();
    }

    public Integer getOutboundSelectedChoice() {
        return this.flightOutboundRouteOptionsView.getChoice();
    }

    public Integer getInboundSelectedChoice() {
        return this.flightInboundRouteOptionsView.getChoice();
    }

    /**
     * Both views are filled with the same flight id. Reading it from the outbound view, which is
     * always filled, works for flights with or without inbound routes.
     */
    public String getFlightId() {
        return this.flightOutboundRouteOptionsView.getFlightId();
    }

    public void setOnOutboundSelectedListener(NoScrollableListView.OnItemSelectedListener<IRoute> listener) {
        this.flightOutboundRouteOptionsView.setOnItemSelectedListener(listener);
    }

    public void setOnInboundSelectedListener(NoScrollableListView.OnItemSelectedListener<IRoute> listener) {
        this.flightInboundRouteOptionsView.setOnItemSelectedListener(listener);
    }

    public void checkOutboundChoice(Integer choice) {
        this.flightOutboundRouteOptionsView.checkChoice(choice);
    }

    public void checkInboundChoice(Integer choice) {
        this.flightInboundRouteOptionsView.checkChoice(choice);
    }

    public boolean isSameFlightAndOutboundChoice(String flightId, Integer choice) {
        return this.flightOutboundRouteOptionsView.isSameFlightAndChoice(flightId, choice);
    }

    public boolean isSameFlightAndInboundChoice(String flightId, Integer choice) {
        return this.flightInboundRouteOptionsView.isSameFlightAndChoice(flightId, choice);
    }

    public FlightRouteOptionsView getInboundRoutesView() {
        return this.flightInboundRouteOptionsView;
    }

    public FlightRouteOptionsView getOutboundRoutesView() {
        return this.flightOutboundRouteOptionsView;
    }

    @Override
    public void setIsSelectable(boolean isFlightSelectable) {
        flightInboundRouteOptionsView.setEnabled(isFlightSelectable);
        flightOutboundRouteOptionsView.setEnabled(isFlightSelectable);
    }

}
