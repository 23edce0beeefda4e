/*
 * Shows the header of one flight route: origin and destination codes, plus a direction icon and
 * label. It creates its segment views as FlightRouteSegmentView and passes on whether their
 * details can expand.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IRoute;

public class FlightRouteView extends AbstractFlightRouteView {

	/**
	 * Passed to each segment view; it stays false when the view is built from XML.
	 */
	private boolean isExpandable;

	public FlightRouteView(Context context, boolean isExpandable) {
		super(context);
		this.isExpandable = isExpandable;
	}

	public FlightRouteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	@Override
	protected int getLayoutResId() {
		return R.layout.flg_flight_route_view;
	}

	@Override
	protected AbstractFlightRouteSegmentView createFlightRouteSegmentView() {
		return new FlightRouteSegmentView(this.getContext(), isExpandable);
	}

	@Override
	@SuppressWarnings("ConstantConditions")
	protected void updateRouteHeaderViews(IRoute route, FlightRouteType flightRouteType, Integer routeIndex) {
		((TextView)this.findViewById(R.id.from)).setText(route.getFromCode());
		((TextView)this.findViewById(R.id.to)).setText(route.getToCode());
		ImageView icon = (ImageView) findViewById(R.id.icon);
		TextView label = (TextView) findViewById(R.id.icon_label);
		// Outbound and multi-part routes share the right-pointing icon, and inbound points left. A
		// multi-part route with an index shows the flgRouteIndex text for that number in capitals,
		// and with no index the label is cleared.
		switch (flightRouteType) {
			case OUTBOUND_ROUTE:
				icon.setImageResource(R.drawable.flg_right_normal_flight);
				label.setText(R.string.flgFlightOut);
				break;
			case INBOUND_ROUTE:
				icon.setImageResource(R.drawable.flg_left_normal_flight);
				label.setText(R.string.flgFlightIn);
				break;
			case MULTI_PART_ROUTE:
				icon.setImageResource(R.drawable.flg_right_normal_flight);
				if (routeIndex != null) {
					label.setText(getContext().getString(R.string.flgRouteIndex, routeIndex).toUpperCase());
				} else {
					label.setText(null);
				}
				break;
		}
	}

}
