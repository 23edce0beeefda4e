/*
 * Compact variant of the list options view: it inflates flg_route_options_list_small_view, looks
 * up its header and list by id, and binds routes through FlightRouteSmallListAdapter.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;

import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView;

import java.util.List;

public class FlightRouteOptionsListSmallView extends FlightRouteListOptionsView {

    public FlightRouteOptionsListSmallView(Context context) {
        super(context);
    }

    public FlightRouteOptionsListSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlightRouteOptionsListSmallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected FlightRouteHeaderView getHeaderView(View view) {
        return (FlightRouteHeaderView) view.findViewById(R.id.routeOptionsHeaderView);
    }

    @Override
    protected NoScrollableListView getRouteOptionsListView(View view) {
        return (NoScrollableListView) view.findViewById(R.id.routeOptionsListView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.flg_route_options_list_small_view;
    }

    @Override
    protected FlightRouteListBaseAdapter createRouteListAdapter(Fragment fragment, List<IRoute> routesList, AbstractFlightRouteView.FlightRouteType flightRouteType, String routeListDescription) {
        return new FlightRouteSmallListAdapter(fragment, routesList, flightRouteType, routeListDescription);
    }
}
