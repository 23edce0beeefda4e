/*
 * A route options view that changes only the adapter: createRouteListAdapter builds a
 * FlightRouteAdapter from the fragment, routes, route type and description it gets. Both
 * constructors only delegate to the parent.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;

import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView;

import java.util.List;

public class FlightRouteRowOptionsView extends FlightRouteOptionsView {

    public FlightRouteRowOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlightRouteRowOptionsView(Context context) {
        super(context);
    }
    
    @Override
    protected FlightRouteBaseAdapter createRouteListAdapter(
			Fragment fragment, List<IRoute> routesList,
			AbstractFlightRouteView.FlightRouteType flightRouteType, String routeListDescription) {
		return new FlightRouteAdapter(fragment, routesList, flightRouteType, routeListDescription);
	}
}
