/*
 * Shows one flight segment as a vertical LinearLayout built from a layout that a subclass
 * supplies. setSegment fills the segment label, the stopovers, the marketing and operating
 * airlines, the departure, arrival and extra details, and an optional flight status button, and it
 * ends by hiding the connection area. The owning route view can then call addConnection to show
 * the layover before the next segment. Subclasses create the stop views and fill in the departure,
 * arrival and extra details. Protected hooks let them move the airline and operator roots to other
 * views, format the operator name, or turn off word wrap. The status listener must be set before
 * setSegment, because that method reads it to decide whether to show the button.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.ISegment;
import com.ixnerex.flights.api.domain.IShowFlightStatusClickListener;
import com.ixnerex.flights.api.domain.IStopover;
import com.ixnerex.flights.util.FlightDateUtils;
import com.ixnerex.flights.util.FlightsResourceLocator;

import java.util.Date;
import java.util.List;

public abstract class AbstractFlightRouteSegmentView extends LinearLayout {

    private ViewGroup                  stopoverContainer;
    private ViewGroup                  segmentConectionContainer;
    /**
     * These button views may be absent from a subclass layout, in which case findViewById leaves
     * them null; hasFlightStateButton checks for that.
     */
    private View                       flightStateButtonContainer;
    private View                       watchFlightStateButton;
    private IShowFlightStatusClickListener showFlightStatusClickListener;


    public AbstractFlightRouteSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbstractFlightRouteSegmentView(Context context) {
        super(context);
        init();
    }

    /**
     * init runs from the superclass constructor, before the subclass fields are initialised, so
     * getLayoutResId must not depend on subclass state.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getLayoutResId(), this, true);
        stopoverContainer = (ViewGroup) findViewById(R.id.stopOverContainer);
        segmentConectionContainer = (ViewGroup) findViewById(R.id.segmentConectionContainer);
        flightStateButtonContainer = findViewById(R.id.flightStateButtonContainer);
        watchFlightStateButton = findViewById(R.id.watchFlightStateButton);
        setOrientation(LinearLayout.VERTICAL);
    }

    protected abstract int getLayoutResId();

    /**
     * segment must not be null, because getAirline is called on it. segmentNumber is zero-based
     * and is used to index the label array.
     */
    public void setSegment(final ISegment segment, int segmentNumber, AbstractFlightRouteView.FlightRouteType flightRouteType) {
        String airlineCode = null;
        IAirline airline = segment.getAirline();
        if (airline != null) {
            airlineCode = airline.getId();
        }
        String airlineDescription = null;
        if (airline != null) {
            airlineDescription = airline.getName();
        }
        updateSegmentLabel(segment, segmentNumber);
        addStopovers(segment);
        updateAirlineInfo(airlineCode, airlineDescription);
        // The operating carrier is shown only when its code is non-null and differs from the
        // marketing airline's code. For example, marketing airline "AAA" operated by "AAA" hides
        // the operator row, while "AAA" operated by "BBB" shows it. If the marketing airline is
        // null, any operator with a code is shown.
        IAirline operatedByToShow = null;
        IAirline operatedBy = segment.getOperatedBy();
        if (operatedBy != null) {
            String operatingCarrierCode = operatedBy.getId();
            if (operatingCarrierCode != null && !operatingCarrierCode.equals(airlineCode)) {
                operatedByToShow = operatedBy;
            }
        }
        updateOperatedByInfo(operatedByToShow);
        updateDepartureInfo(segment, flightRouteType);
        updateArrivalInfo(segment, flightRouteType);
        updateExtraFlightInfo(segment);
        showFlightStateButtonIfRequired(segment);
        // The connection area is hidden at the end, so addConnection must be called after
        // setSegment or its view will not appear.
        segmentConectionContainer.setVisibility(View.GONE);
    }

    protected abstract void updateExtraFlightInfo(ISegment segment);

    protected abstract void updateArrivalInfo(ISegment segment, AbstractFlightRouteView.FlightRouteType flightRouteType);

    protected abstract void updateDepartureInfo(ISegment segment, AbstractFlightRouteView.FlightRouteType flightRouteType);

    public void addConnection(AbstractFlightRouteStopView.FlightStopType stopType, String airportDescription, String duration) {
        // Removing the existing views first keeps only one connection view, even if this is called
        // more than once.
        segmentConectionContainer.removeAllViews();
        AbstractFlightRouteStopView connectionView = createConnectionView();
        connectionView.updateView(stopType, airportDescription, duration);
        segmentConectionContainer.addView(connectionView);
        segmentConectionContainer.setVisibility(View.VISIBLE);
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

    protected abstract AbstractFlightRouteStopView createConnectionView();

    protected abstract AbstractFlightRouteStopView createStopoverView();

    protected void updateSegmentLabel(ISegment segment, int segmentNumber) {
        TextView segmentLabel = (TextView) findViewById(R.id.segment_label);
        if (segmentLabel != null) {
            String[] segmentLabels = getContext().getResources().getStringArray(R.array.flgRouteSegments);
            // If the array has 3 labels, segments 0 to 2 get a label and segment 3 hides it with
            // INVISIBLE, which keeps the space it takes in the row.
            if (segmentNumber < segmentLabels.length) {
                segmentLabel.setText(segmentLabels[segmentNumber]);
                segmentLabel.setVisibility(View.VISIBLE);
            } else {
                segmentLabel.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void updateAirlineInfo(String airlineCode, String airlineName) {
        View rootView = getAirlineRootView();
        updateAirlineInfo(rootView, airlineCode, airlineName);
    }

    protected void updateAirlineInfo(View rootView, String airlineCode, String airlineName) {
        FlightsResourceLocator resourcesLocator = new FlightsResourceLocator();
        // A resource id of 0 means there is no icon for that code, so the icon view is hidden with
        // GONE.
        int iconResId = resourcesLocator.getAirlineIconId(airlineCode);
        ImageView icon = (ImageView) rootView.findViewById(R.id.icon_airline);
        if (iconResId != 0) {
            icon.setImageResource(iconResId);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        TextView airlineTextView = (TextView) rootView.findViewById(R.id.airline);
        if (isAirlineNameWordWrapEnabled()) {
            // The name is passed to StringUtils.wordWrapToTwoLines with 10 as its second argument,
            // unless a subclass turns word wrap off.
            airlineTextView.setText(StringUtils.wordWrapToTwoLines(airlineName, 10));
        } else {
            airlineTextView.setText(airlineName);
        }
    }

    protected void updateOperatedByInfo(IAirline operatedBy) {
        View rootView = getOperatedByRootView();
        View operatorLayout = rootView.findViewById(R.id.operator_layout);
        if (operatedBy != null) {
            operatorLayout.setVisibility(View.VISIBLE);
            TextView operatorTextView = (TextView) rootView.findViewById(R.id.operator);
            int operatorNameFormatStringResId = operatorNameFormatStringResId();
            // A format resource id of 0, the default, shows the plain operator name; any other id
            // is used as a format string with the name as its argument.
            if (operatorNameFormatStringResId == 0) {
                operatorTextView.setText(operatedBy.getName());
            } else {
                operatorTextView.setText(getContext().getString(operatorNameFormatStringResId, operatedBy.getName()));
            }
            FlightsResourceLocator resourcesLocator = new FlightsResourceLocator();
            int iconResId = resourcesLocator.getAirlineIconId(operatedBy.getId());
            ImageView icon = (ImageView) rootView.findViewById(R.id.icon_operator);
            if (iconResId != 0) {
                icon.setImageResource(iconResId);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
        } else {
            operatorLayout.setVisibility(View.GONE);
        }
    }

    protected void addStopovers(ISegment segment) {
        ViewGroup stopoverContainer = getStopoverContainer();
        // Stopover views left from an earlier segment are cleared first. A null or empty list
        // hides the container.
        stopoverContainer.removeAllViews();
        List<? extends IStopover> stopovers = segment.getStopovers();
        if (stopovers == null || stopovers.isEmpty()) {
            stopoverContainer.setVisibility(View.GONE);
        } else {
            for (IStopover stopover : stopovers) {
                addStopoverView(segment, stopover);
            }
            stopoverContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The view is returned so that subclasses can adjust it further after it is added.
     */
    protected AbstractFlightRouteStopView addStopoverView(ISegment segment, IStopover stopover) {
        AbstractFlightRouteStopView flightStopoverView = createStopoverView();
        flightStopoverView.updateView(AbstractFlightRouteStopView.FlightStopType.STOPOVER, stopover.getLocationDescription(), FlightDateUtils.formatTimeWithUnits(stopover.getDuration()));
        getStopoverContainer().addView(flightStopoverView);
        return flightStopoverView;
    }

    protected int operatorNameFormatStringResId() {
        return 0;
    }

    protected ViewGroup getStopoverContainer() {
        return stopoverContainer;
    }

    /**
     * These hooks return this view by default; a subclass can override them so the airline or
     * operator views are looked up under another root.
     */
    protected View getAirlineRootView() {
        return this;
    }

    protected View getOperatedByRootView() {
        return this;
    }

    protected boolean isAirlineNameWordWrapEnabled() {
        return true;
    }

    /**
     * If the button is not needed, the container's visibility is left as the layout set it. The
     * listener field is read again at click time, so the click uses whatever listener is set at
     * that moment.
     */
    private void showFlightStateButtonIfRequired(final ISegment segment) {
        if (mustShowFlightStateButton(segment)) {
            flightStateButtonContainer.setVisibility(View.VISIBLE);
            watchFlightStateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IAirline airline = segment.getAirline();
                    String flightNumber = segment.getFlightId();
                    if (showFlightStatusClickListener != null) {
                        // The departure time is converted to the local time zone before it is
                        // passed to the listener.
                        Date localTimezoneDate = CoreDateUtils.changeToLocalTimezone(segment.getDepartureDateTime());
                        showFlightStatusClickListener.onShowFlightStatusClick(airline, flightNumber, localTimezoneDate);
                    }
                }
            });
        }
    }

    private boolean mustShowFlightStateButton(ISegment segment) {
        // The button is shown only if all four checks pass: a segment, a listener, a departure
        // inside the status window, and both button views present in the layout.
        return segment !=null && showFlightStatusClickListener != null && isFlightStatusAvailable(segment) && hasFlightStateButton();
    }

    /**
     * Flight status is offered for departures from yesterday up to tomorrow.
     * 
     * @return true if flight status available for flight, false otherwise
     */
    private static boolean isFlightStatusAvailable(ISegment segment) {
        return DateUtils.isAfterEquals(segment.getDepartureDateTime(), DateUtils.yesterday()) && CoreDateUtils.isBeforeOrEqualsTomorrow(segment.getDepartureDateTime());
    }

    private boolean hasFlightStateButton() {
        return flightStateButtonContainer != null && watchFlightStateButton != null;
    }
}
