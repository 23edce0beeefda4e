/*
 * Shows one route as a vertical LinearLayout: a header that the subclass fills, one segment view
 * per segment with a connection shown between each pair in a row, and a footer with the duration
 * and baggage. setRoute runs these three steps in order. The status listener is copied into each
 * segment view when the view is created, so it must be set before setRoute is called.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.AbstractBaggage;
import com.ixnerex.flights.api.domain.AbstractRoute;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.api.domain.ISegment;
import com.ixnerex.flights.api.domain.IShowFlightStatusClickListener;
import com.ixnerex.flights.util.FlightDateUtils;

import java.util.List;

public abstract class AbstractFlightRouteView extends LinearLayout {

    private ViewGroup                  segmentsContainer;
    private IShowFlightStatusClickListener showFlightStatusClickListener;

    public static enum FlightRouteType {
        OUTBOUND_ROUTE, INBOUND_ROUTE, MULTI_PART_ROUTE
    };

    public AbstractFlightRouteView(Context context) {
        super(context);
        init();
    }

    public AbstractFlightRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getLayoutResId(), this, true);
        segmentsContainer = (ViewGroup) findViewById(R.id.segmentsContainer);
        setOrientation(LinearLayout.VERTICAL);
    }

    protected abstract int getLayoutResId();

    /**
     * routeIndex may be null, as it is in the two-argument overload. Segment views are appended to
     * segmentsContainer without clearing it first.
     */
    public void setRoute(IRoute route, FlightRouteType flightRouteType, final Integer routeIndex) {
        updateRouteHeaderViews(route, flightRouteType, routeIndex);
        addSegments(route.getSegments(), flightRouteType);
        updateRouteGeneralInfoView(route);
    }

    public void setRoute(IRoute route, FlightRouteType flightRouteType) {
        setRoute(route, flightRouteType, null);
    }

    /**
     * Sets the listener for the show flight status click events. If it's not
     * set the flight state will not be available
     *
     * @param showFlightStatusClickListener
     */
    public void setShowFlightStatusClickListener(IShowFlightStatusClickListener showFlightStatusClickListener) {
        this.showFlightStatusClickListener = showFlightStatusClickListener;
    }

    protected abstract void updateRouteHeaderViews(IRoute route, FlightRouteType flightRouteType, Integer routeIndex);

    protected void updateRouteGeneralInfoView(IRoute route) {
        View footerRow = findViewById(R.id.route_general_info_row);
        String duration = route.getDuration();
        // The route is cast to AbstractRoute, so any other IRoute implementation throws
        // ClassCastException here. The cast happens even when the footer row is absent.
        AbstractBaggage baggage = ((AbstractRoute)route).getBaggage();
        if (footerRow != null) {
            // The footer is hidden only when the duration is blank and there is no baggage; if
            // either one is present, the footer is shown.
            if (StringUtils.isBlank(duration) && baggage == null) {
                footerRow.setVisibility(View.GONE);
            } else {
                footerRow.setVisibility(View.VISIBLE);

                View durationContainerView = findViewById(R.id.durationContainer);
                TextView durationTextView = (TextView) findViewById(R.id.duration);
                String formattedDuration = null;
                if (StringUtils.isNotBlank(duration)) {
                    formattedDuration = FlightDateUtils.formatTimeWithUnits(duration);
                }
                initTextView(durationTextView, formattedDuration, durationContainerView);

                TextView baggageLabelView = (TextView) findViewById(R.id.baggageLabel);
                TextView baggageDescriptionView = (TextView) findViewById(R.id.baggageDescription);
                String formattedBaggage = baggage != null ? baggage.getLargeTitle() : null;
                String formattedDescription = baggage != null ? baggage.getLargeDescription() : null;
                initTextView(baggageLabelView, formattedBaggage);
                initTextView(baggageDescriptionView, formattedDescription);
            }
        }
    }

    private void initTextView(@Nullable TextView textView, @Nullable String text) {
        initTextView(textView, text, textView);
    }

    /**
     * A null container falls back to the text view itself. A blank text hides the container, and a
     * null text view does nothing.
     */
    private void initTextView(@Nullable TextView textView, @Nullable String text, @Nullable View container) {
        if (textView != null) {
            if (container == null) {
                container = textView;
            }
            if (StringUtils.isNotBlank(text)) {
                textView.setText(text);
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
        }
    }

    private void addSegments(List<? extends ISegment> segments, FlightRouteType flightRouteType) {
        // With 3 segments, a connection is added after segments 0 and 1, and none after the last
        // one.
        for (int segmentNumber = 0; segmentNumber < segments.size(); segmentNumber++) {
            ISegment segment = segments.get(segmentNumber);
            AbstractFlightRouteSegmentView flightRouteSegementView = createFlightRouteSegmentView();
            // The listener is set before setSegment because setSegment decides whether to show the
            // flight status button.
            flightRouteSegementView.setShowFlightStatusClickListener(showFlightStatusClickListener);
            flightRouteSegementView.setSegment(segment, segmentNumber, flightRouteType);
            if (segmentNumber < segments.size() - 1) {
                ISegment nextSegment = segments.get(segmentNumber + 1);
                addConnection(flightRouteSegementView, segment, nextSegment);
            }
            segmentsContainer.addView(flightRouteSegementView);
        }
    }

    private void addConnection(AbstractFlightRouteSegmentView flightRouteSegementView, ISegment segment, ISegment nextSegment) {
        // This is the gap in minutes between this segment's arrival and the next segment's
        // departure; for example, an arrival at 10:00 and a departure at 11:30 gives 90.
        int diffMinutes = DateUtils.differenceInMinutes(segment.getArrivalDateTime(), nextSegment.getDepartureDateTime());
        AbstractFlightRouteStopView.FlightStopType stopType;
        // Different airport codes, such as arriving at "AAA" and departing from "BBB", mean the
        // passenger changes airports. The same code means a change of flight only. getToCode must
        // not be null.
        if (!segment.getToCode().equals(nextSegment.getFromCode())) {
            stopType = AbstractFlightRouteStopView.FlightStopType.CONECTION_WITH_AIRPORT_CHANGE;
        } else {
            stopType = AbstractFlightRouteStopView.FlightStopType.CONECTION_WITH_FLIGHT_CHANGE;
        }
        flightRouteSegementView.addConnection(stopType, segment.getToDescription(), FlightDateUtils.formatTimeWithUnits(diffMinutes));
    }

    protected abstract AbstractFlightRouteSegmentView createFlightRouteSegmentView();
}
