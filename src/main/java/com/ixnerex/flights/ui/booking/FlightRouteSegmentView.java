/*
 * Displays one flight segment inside a route: the departure and arrival dates, times and places,
 * the flight id with its cabin type, and an expandable detail section. It overrides hooks of
 * AbstractFlightRouteSegmentView that supply the layout and the stop views and fill the text
 * views. The time labels are coloured by whether the route is inbound.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.eva.widget.ExpandableView;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.ISegment;
import com.ixnerex.flights.util.FlightDateUtils;

import java.util.ArrayList;
import java.util.List;

public class FlightRouteSegmentView extends AbstractFlightRouteSegmentView {

	/**
	 * Decides whether the detail section can collapse; it stays false when the view is built from
	 * XML.
	 */
	private boolean isExpandable;

	public FlightRouteSegmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FlightRouteSegmentView(Context context, boolean isExpandable) {
		super(context);
		// This is assigned before init, so init sees the value passed in rather than the default
		// false.
		this.isExpandable = isExpandable;
		init();
	}

	private void init() {
		// flightExpandableDetail must already be in this view's hierarchy, or the lookup returns
		// null and setCollapsable fails.
		ExpandableView flightExpandableDetail = (ExpandableView) this.findViewById(R.id.flightExpandableDetail);
		flightExpandableDetail.setCollapsable(isExpandable);
	}


	@Override
	protected int getLayoutResId() {
		return R.layout.flg_flight_route_segment_view;
	}

	@Override
	protected AbstractFlightRouteStopView createConnectionView() {
		// Connections and stopovers both use FlightRouteStopView, so they look alike.
		return new FlightRouteStopView(getContext());
	}

	@Override
	protected AbstractFlightRouteStopView createStopoverView() {
		return new FlightRouteStopView(getContext());
	}

	@Override
	@SuppressWarnings("ConstantConditions")
	protected void updateDepartureInfo(ISegment segment, AbstractFlightRouteView.FlightRouteType flightRouteType) {
		((TextView)this.findViewById(R.id.departure_date)).setText(FlightDateUtils.formatShortFormLabelFlight(segment.getDepartureDateTime()));
		((TextView)this.findViewById(R.id.departure_location)).setText(getContext().getString(R.string.flgFlightDepartureFrom, segment.getFromDescription(), segment.getFromCode()));
		TextView departureTime = ((TextView)this.findViewById(R.id.departure_time));
		departureTime.setText(FlightDateUtils.getTimeformatUTC(segment.getDepartureDateTime()));
		// Only INBOUND_ROUTE gets the inbound background; outbound and multi-part routes both get
		// the outbound one.
		if (AbstractFlightRouteView.FlightRouteType.INBOUND_ROUTE.equals(flightRouteType)) {
			departureTime.setBackgroundResource(R.drawable.flg_inbound_time_display);
		} else {
			departureTime.setBackgroundResource(R.drawable.flg_outbound_time_display);
		}
	}

	@Override
	@SuppressWarnings("ConstantConditions")
	protected void updateArrivalInfo(ISegment segment, AbstractFlightRouteView.FlightRouteType flightRouteType) {
		((TextView)this.findViewById(R.id.arrival_date)).setText(FlightDateUtils.formatShortFormLabelFlight(segment.getArrivalDateTime()));
		((TextView)this.findViewById(R.id.arrival_location)).setText(getContext().getString(R.string.flgFlightArrivalTo, segment.getToDescription(), segment.getToCode()));
		TextView arrivalTime = ((TextView)this.findViewById(R.id.arrival_time));
		arrivalTime.setText(FlightDateUtils.getTimeformatUTC(segment.getArrivalDateTime()));
		// The same inbound-versus-other rule as for departure applies here.
		if (AbstractFlightRouteView.FlightRouteType.INBOUND_ROUTE.equals(flightRouteType)){
			arrivalTime.setBackgroundResource(R.drawable.flg_inbound_time_display);
		} else {
			arrivalTime.setBackgroundResource(R.drawable.flg_outbound_time_display);
		}
	}

	@Override
	@SuppressWarnings("ConstantConditions")
	protected void updateExtraFlightInfo(ISegment segment) {
		// The flight id always comes first, and the cabin description is added only when present.
		// Joined with " - ", this gives for example "AB123 - Economy", or just "AB123" with no
		// cabin.
		List<String> details = new ArrayList<>();
		details.add(segment.getFlightId());
		String cabinTypeDescription = segment.getCabinTypeDescription();
		if(cabinTypeDescription != null)
			details.add(cabinTypeDescription);
		((TextView)this.findViewById(R.id.details)).setText(getContext().getString(R.string.flgFlightSegmentDetails, StringUtils.join(details, " - ")));
	}

	@Override
	protected int operatorNameFormatStringResId() {
		return R.string.flgFlightOperatedByOperator;
	}

	@Override
	protected boolean isAirlineNameWordWrapEnabled() {
		return true;
	}
}
