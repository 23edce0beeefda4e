/*
 * Renders one flight segment as a chain of scale views. The first scale view, from the layout,
 * holds the departure, and each stopover view gets its departure half filled here. Its arrival
 * half is filled by the next stopover or by the segment's final arrival. getLastScaleView returns
 * the newest stopover view, or the first scale view when there is none, so arrival, duration and
 * operated-by data land on the last leg shown. Dates and times are formatted in UTC through
 * FlightDateUtils, and airports are described by an optional city name, a description and a code.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IAirport;
import com.ixnerex.flights.api.domain.ISegment;
import com.ixnerex.flights.api.domain.IStopover;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteSegmentView;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteStopView;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView;
import com.ixnerex.flights.util.FlightDateUtils;

import java.util.Date;

public class FlightRouteSegmentView extends AbstractFlightRouteSegmentView {

    /**
     * Set by init, which both constructors call after super.
     */
    private View firstScaleView;

    public FlightRouteSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlightRouteSegmentView(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.firstScaleView = this.findViewById(R.id.segmentFirstScale);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.flg_redesign_flight_route_segment_view;
    }

    @Override
    protected AbstractFlightRouteStopView createConnectionView() {
        return new FlightRouteConnectionView(getContext());
    }

    @Override
    protected AbstractFlightRouteStopView createStopoverView() {
        return new FlightRouteStopoverView(getContext());
    }

    @Override
    protected void updateDepartureInfo(ISegment segment, AbstractFlightRouteView.FlightRouteType flightRouteType) {
        updateDepartureInfo(getFirstScaleView(),
                formatFlightDate(segment.getDepartureDateTime()),
                formatFlightTime(segment.getDepartureDateTime()),
                buildAiportDescription(R.string.flgRedesignFlightDepartureFrom, segment.getFrom()));
    }

    @Override
    protected void updateArrivalInfo(ISegment segment, AbstractFlightRouteView.FlightRouteType flightRouteType) {
        updateArrivalInfo(getLastScaleView(),
                formatFlightDate(segment.getArrivalDateTime()),
                formatFlightTime(segment.getArrivalDateTime()),
                buildAiportDescription(R.string.flgRedesignFlightArrivalTo, segment.getTo()));
    }

    @Override
    protected void updateExtraFlightInfo(ISegment segment) {

        // We're using getFirstScaleView() and getLastScaleView() as a convenience for not writing similar code. (fixing might be useful as it might get confusing).
        View extraFlightInfoRootView = getFirstScaleView();
        // Prefers the complete flight id and falls back to the plain one. The id goes on the first
        // scale view, while the duration goes on the last.
        updateFlightId(extraFlightInfoRootView, segment.getCompleteFlightId() != null ? segment.getCompleteFlightId() : segment.getFlightId());
        updateSegmentDuration(getLastScaleView(), FlightDateUtils.formatTimeWithUnits(segment.getDuration()));

    }

    @Override
    protected void addStopovers(ISegment segment) {
        super.addStopovers(segment);
        // After the parent adds the stopovers, the airline block on the first scale view is forced
        // visible.
        getFirstScaleView().findViewById(R.id.airlineContainer).setVisibility(View.VISIBLE);
    }

    @Override
    protected AbstractFlightRouteStopView addStopoverView(ISegment segment, IStopover stopover) {

        String stopoverStartDate = formatFlightDate(stopover.getStartDate());
        // A missing stopover time shows the time-unknown string; dates are formatted as given,
        // with no fallback.
        String stopoverStartTime = stopover.getStartTime() != null ? stopover.getStartTime() : getContext().getString(R.string.flgRedesignFlightTimeUnknown);

        String stopoverEndDate = formatFlightDate(stopover.getEndDate());
        String stopoverEndTime = stopover.getEndTime() != null ? stopover.getEndTime() : getContext().getString(R.string.flgRedesignFlightTimeUnknown);

        // Update the arrival section for stopOver. (Set the first or the previous)
        updateArrivalInfo(
                getLastScaleView(),
                stopoverStartDate,
                stopoverStartTime,
                buildAiportDescription(R.string.flgRedesignFlightArrivalTo, stopover.getLocation()));

        // Create the stopOverView.
        AbstractFlightRouteStopView stopOverView = super.addStopoverView(segment, stopover);

        // Set the Departure section of the stopOver.
        updateDepartureInfo(stopOverView,
                stopoverEndDate,
                stopoverEndTime,
                buildAiportDescription(R.string.flgRedesignFlightDepartureFrom, stopover.getLocation()));

        return stopOverView;
    }

    @Override
    protected View getAirlineRootView() {
        return getFirstScaleView();
    }

    @Override
    protected View getOperatedByRootView() {
        return getLastScaleView();
    }

    @Override
    protected boolean isAirlineNameWordWrapEnabled() {
        return false;
    }

    protected void updateFlightId(View rootView, String flightId) {
        updateExtraInfoTextView(rootView, R.id.flightIdContainer, R.id.flightId, flightId);
    }

    protected void updateSegmentDuration(View rootView, String duration) {
        updateExtraInfoTextView(rootView, R.id.segmentDurationContainer, R.id.segmentDuration, duration);
    }

    //region Private Util

    private class FlightRouteStopoverView extends AbstractFlightRouteStopView {
        public FlightRouteStopoverView(Context context) {
            super(context);
        }

        /**
         * This layout is all that sets a stopover apart from the connection view built by
         * createConnectionView.
         */
        @Override
        protected int getLayoutResId() {
            return R.layout.flg_redesign_flight_route_stopover_view;
        }
    }

    private class FlightRouteConnectionView extends AbstractFlightRouteStopView {
        public FlightRouteConnectionView(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.flg_redesign_flight_route_connection_view;
        }
    }

    private String formatFlightDate(Date date) {
        return FlightDateUtils.formatFormLabelUTC(date);
    }

    private String formatFlightTime(Date date) {
        return FlightDateUtils.getTimeformatUTC(date);
    }

    private View getFirstScaleView() {
        return firstScaleView;
    }

    /**
     * Example: with three stopover views the third one is returned. With an empty or absent
     * container the first scale view is returned, so a segment without stopovers shows its arrival
     * beside its departure.
     */
    private View getLastScaleView() {

        ViewGroup stopOverContainer = getStopoverContainer();
        if (stopOverContainer != null && stopOverContainer.getChildCount() > 0) {
            return stopOverContainer.getChildAt(stopOverContainer.getChildCount() - 1);
        }

        return firstScaleView;
    }

    private void updateDepartureInfo(View rootView, String departureDate, String departureTime, String departureLocation) {
        ((TextView) rootView.findViewById(R.id.departure_date)).setText(departureDate);
        ((TextView) rootView.findViewById(R.id.departure_location)).setText(departureLocation);
        ((TextView) rootView.findViewById(R.id.departure_time)).setText(departureTime);
    }

    private void updateArrivalInfo(View rootView, String arrivalDate, String arrivalTime, String arrivalLocation) {
        ((TextView) rootView.findViewById(R.id.arrival_date)).setText(arrivalDate);
        ((TextView) rootView.findViewById(R.id.arrival_location)).setText(arrivalLocation);
        ((TextView) rootView.findViewById(R.id.arrival_time)).setText(arrivalTime);
    }

    /**
     * Returns null for a missing airport. Otherwise the format string gets two arguments, "city,
     * description" (with the city part only when hasCityName is true) and the code. For example,
     * city X, description Y and code Z give "X, Y" and "Z".
     */
    private String buildAiportDescription(int formatStringResId, IAirport aiport) {
        return aiport != null
                ? getContext().getString(formatStringResId, (aiport.hasCityName() ? aiport.getCityName() + ", " : "") + aiport.getDescription(), aiport.getCode())
                : null;
    }

    /**
     * Updates a container and its textView with the given text.
     * If text is present, the container and its text is visible, otherwise, the container is Gone
     *
     * @param rootView        The rootView containing everything.
     * @param containerResId  The container's resource Id. This is the view that will be affected with the visibility.
     * @param textViewResId   The textView's resource Id. This is the textView that will be updated.
     * @param text            The text that will be set to the the textView.
     */
    private void updateExtraInfoTextView(View rootView, int containerResId, int textViewResId, String text) {
        TextView textView = (TextView) rootView.findViewById(textViewResId);
        View containerView = rootView.findViewById(containerResId);

        // In case no container view is found, we just gonna use the textView as main container.
        if (containerView == null) {
            containerView = textView;
        }

        // Blank text hides the container but leaves the old text in the TextView.
        if (StringUtils.isNotBlank(text)) {
            textView.setText(text);
            containerView.setVisibility(VISIBLE);
        } else {
            containerView.setVisibility(View.GONE);
        }
    }
    //endregion

}
