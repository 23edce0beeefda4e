/*
 * Shows a single stopover line: a clock icon, the stopover location and its duration formatted
 * with units. The layout is inflated into this view by both constructors, and setStopover fills it
 * in.
 */
package com.ixnerex.ui.flight.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.domain.flight.Stopover;
import com.ixnerex.util.DateUtils;
import com.gm.despegar.R;

public class FlightRouteStopoverView extends LinearLayout {

    private Context context;

    public FlightRouteStopoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init();
    }

    public FlightRouteStopoverView(Context context) {
        super(context);
        this.context = context;
        this.init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.flight_details_route_segment_stopover, this, true);
        setOrientation(VERTICAL);
    }

    /**
     * Expects a non-null stopover. The duration goes through DateUtils.formatTimeWithUnits before
     * being placed into the flight_stopover_label string.
     */
    public void setStopover(Stopover stopover) {
        TextView stopoverLabel = findViewById(R.id.stopoverLabel);
        stopoverLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_clock, 0, 0, 0);
        // Compound drawable padding is given in pixels.
        stopoverLabel.setCompoundDrawablePadding(6);
        stopoverLabel.setText(context.getString(R.string.flight_stopover_label, stopover.getLocationDescription(), DateUtils.formatTimeWithUnits(stopover.getDuration())));
    }

}
