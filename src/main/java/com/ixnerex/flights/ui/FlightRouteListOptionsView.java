/*
 * Route options view that differs from its parent only in layout and adapter: it inflates
 * flg_route_list_options_view and binds routes through FlightRouteListAdapter.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;

import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView;

import java.util.List;

public class FlightRouteListOptionsView extends FlightRouteOptionsView {

    public FlightRouteListOptionsView(Context context) {
        super(context);
    }

    public FlightRouteListOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlightRouteListOptionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected FlightRouteBaseAdapter createRouteListAdapter(Fragment fragment, List<IRoute> routesList, AbstractFlightRouteView.FlightRouteType flightRouteType, String routeListDescription) {
        return new FlightRouteListAdapter(fragment, routesList, flightRouteType, routeListDescription);
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.flg_route_list_options_view;
    }
    
}
