/*
 * Route options list body that differs from its parent only in the layout resource returned by
 * getResLayoutId, which the parent inflates from each of its constructors.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.flights.R;

public class FlightRouteOptionsListBodySmallView extends FlightRouteOptionsListBodyView {

    public FlightRouteOptionsListBodySmallView(Context context) {
        super(context);
    }

    public FlightRouteOptionsListBodySmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlightRouteOptionsListBodySmallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.flg_flight_route_options_list_body_small_view;
    }

}
