package com.ixnerex.flights.api.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixnerex.flights.api.domain.IFlightAvailability;
import com.ixnerex.flights.api.domain.IShowFlightStatusClickListener;

/**
 * A view that other modules get from FlightsApi to show the routes of a flight result. With
 * isMultiTrip all routes are shown; otherwise the chosen outbound and inbound ones.
 */
public abstract class AbstractFlightDetailsContainerView extends LinearLayout {

    public AbstractFlightDetailsContainerView(Context context) {
        super(context);
    }

    public AbstractFlightDetailsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void build(boolean isMultiTrip, IFlightAvailability flightAvailability, Integer outboundChoice,
            Integer inboundChoice, boolean isExpandable, IShowFlightStatusClickListener showFlightStatusClickListener);

}
