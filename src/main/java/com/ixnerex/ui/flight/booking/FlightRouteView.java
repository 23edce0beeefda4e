/*
 * Shows one flight route: its origin and destination codes, an optional duration row, and one
 * FlightRouteSegmentView per segment appended to the segments container. Each segment can get a
 * flight-status button that reports the airline, flight number and local departure time to a
 * ShowFlightStatusClickListener. The button's visibility is decided while setRoute runs, so
 * setShowFlightStatusButton must be called before it. The listener is read only at click time, so
 * it can be set later.
 */
package com.ixnerex.ui.flight.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.flight.Airline;
import com.ixnerex.domain.flight.Route;
import com.ixnerex.domain.flight.Segment;
import com.ixnerex.util.DateUtils;
import com.gm.despegar.R;

import java.util.Date;
import java.util.List;

public class FlightRouteView extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;
    private ViewGroup segmentsView;
    private boolean isExpandable;
    private boolean showFlightStatusButton;
    private ShowFlightStatusClickListener showFlightStatusClickListener;

    public FlightRouteView(Context context, boolean isExpandable) {
        super(context);
        this.context = context;
        this.isExpandable = isExpandable;
        this.init();
    }

    public FlightRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init();
    }

    private void init() {
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.flight_details_route, this, true);
        this.segmentsView = this.findViewById(R.id.segments);
        setOrientation(VERTICAL);
    }

    /**
     * An empty or null duration hides the duration row. Otherwise the row is shown with the
     * duration formatted with units, and the segments are then added.
     */
    public void setRoute(Route route, boolean greenTimeBackgound) {

        TextView fromTxt = findViewById(R.id.from);
        fromTxt.setText(route.getFromCode());

        TextView toTxt = findViewById(R.id.to);
        toTxt.setText(route.getToCode());

        View duration_row = this.findViewById(R.id.duration_row);
        String duration = route.getDuration();
        if (StringUtils.isEmpty(duration)) {
            duration_row.setVisibility(GONE);
        } else {
            duration_row.setVisibility(VISIBLE);
            TextView durationTxt = findViewById(R.id.duration);
            durationTxt.setText(String.format(this.context.getString(R.string.flight_route_duration), DateUtils.formatTimeWithUnits(duration)));
        }

        addSegments(route.getSegments(), greenTimeBackgound);

    }

    /**
     * Appends a new segment view for each segment without removing the container's earlier
     * children. For three segments, each view gets the following segment as next: index 0 gets 1,
     * index 1 gets 2, and index 2 gets null.
     */
    private void addSegments(List<Segment> segments, boolean greenTimeBackgound) {
        for (int i = 0; i < segments.size(); i++) {

            Segment nextSegment = null;
            if (i < segments.size() - 1) {
                nextSegment = segments.get(i + 1);
            }

            FlightRouteSegmentView segmentView = new FlightRouteSegmentView(this.context, isExpandable);
            segmentView.setSegments(segments.get(i), i, nextSegment, greenTimeBackgound);
            // A final copy of the segment is needed so the click listener below can capture it.
            final Segment segment = segments.get(i);

            // The button container stays in its layout state unless this segment qualifies.
            if (mustShowFlightStateButton(segments.get(i))) {
                segmentView.findViewById(R.id.flightStateButtonContainer).setVisibility(VISIBLE);
                segmentView.findViewById(R.id.watchFlightStateButton).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Airline airline = segment.getAirline();
                        String flightNumber = segment.getFlightId();
                        // With no listener set, the click does nothing. The departure time is
                        // converted to the local timezone before it is reported.
                        if (showFlightStatusClickListener != null) {
                            Date localTimezoneDate = DateUtils.changeToLocalTimezone(segment.getDepartureDateTime());
                            showFlightStatusClickListener.onShowFlightStatusClick(airline, flightNumber, localTimezoneDate);
                        }
                    }
                });
            }

            this.segmentsView.addView(segmentView);
        }
    }

    /**
     * Both the segment's own availability and this view's flag must be true.
     */
    private boolean mustShowFlightStateButton(Segment segment) {
        return segment.isFlightStatusAvailable() && showFlightStatusButton;
    }

    public void setFlightIcon(int flightIcon) {
        ImageView imageView = findViewById(R.id.icon);
        imageView.setImageResource(flightIcon);
    }

    public void setIconLabelText(String iconLabelText) {
        TextView icon_label = findViewById(R.id.icon_label);
        icon_label.setText(iconLabelText);
    }

    public void setShowFlightStatusClickListener(ShowFlightStatusClickListener showFlightStatusClickListener) {
        this.showFlightStatusClickListener = showFlightStatusClickListener;
    }

    public void setShowFlightStatusButton(boolean showFlightStatusButton) {
        this.showFlightStatusButton = showFlightStatusButton;
    }

    /**
     * Callback for the flight-status button, receiving the segment's airline, its flight id as the
     * number, and the departure date already converted to local time.
     */
    public interface ShowFlightStatusClickListener {
        public void onShowFlightStatusClick(Airline airline, String flightNumber, Date departureDate);
    }
}
