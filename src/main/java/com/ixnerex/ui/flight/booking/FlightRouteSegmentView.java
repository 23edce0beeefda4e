/*
 * Shows one flight segment inside an expandable detail layout. It fills in a position label, the
 * airline name and icon, the flight id and cabin details, an "operated by" row when another
 * carrier operates the flight, and the departure and arrival details through
 * FlightBookingDetailsView. isExpandable must be set before init runs, because init passes it to
 * setCollapsable. The XML constructor leaves it false.
 */
package com.ixnerex.ui.flight.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.flight.Airline;
import com.ixnerex.domain.flight.Segment;
import com.ixnerex.ui.widgets.ExpandableView;
import com.ixnerex.util.ResourcesLocator;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class FlightRouteSegmentView extends LinearLayout {

    private LayoutInflater inflater;
    private Context context;
    private boolean isExpandable;

    public FlightRouteSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init();
    }

    public FlightRouteSegmentView(Context context, boolean isExpandable) {
        super(context);
        this.context = context;
        this.isExpandable = isExpandable;
        this.init();
    }

    /**
     * Inflates the layout into this view and sets whether the detail can collapse. It runs from
     * both constructors.
     */
    public void init() {
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.flight_expandable_detail, this, true);
        ExpandableView flightExpandableDetail = findViewById(R.id.flightExpandableDetail);
        flightExpandableDetail.setCollapsable(isExpandable);
        this.setOrientation(VERTICAL);
    }

    /**
     * segmentNumber indexes the route_segments string array, so it must be below that array's
     * length. nextSegment is null for the last segment and is passed on unchanged.
     */
    public void setSegments(Segment segment, int segmentNumber, Segment nextSegment, boolean oneWayTimeBackgound) {

        Airline airline = segment.getAirline();

        // A segment without an airline leaves both the code and the name null. The name is still
        // wrapped, and the code then yields no operator row.
        String airlineCode = (airline != null) ? airline.getId() : null;
        String airlineName = (airline != null) ? airline.getName() : null;

        String[] segmentLabels = this.context.getResources().getStringArray(R.array.route_segments);

        TextView segmentLabelTV = this.findViewById(R.id.label);
        segmentLabelTV.setText(segmentLabels[segmentNumber]);

        TextView txtAirline = this.findViewById(R.id.airline);
        // Wraps the airline name to at most two lines at a width of 10.
        txtAirline.setText(StringUtils.wordWrapToTwoLines(airlineName, 10));

        // The flight id is always listed, and the cabin description only when present. They are
        // joined with " - ", so "XY123" and "Economy" give "XY123 - Economy".
        List<String> details = new ArrayList<String>();
        details.add(segment.getFlightId());
        String cabinTypeDesc = segment.getCabinTypeDescription();
        if (cabinTypeDesc != null) {
            details.add(cabinTypeDesc);
        }
        TextView textViewDetails = findViewById(R.id.details);
        textViewDetails.setText(this.context.getString(R.string.flight_segment_details, StringUtils.join(details, " - ")));

        ResourcesLocator resourcesLocator = new ResourcesLocator();
        Airline operatedBy = segment.getOperatedBy();
        String operatingCarrierCode = operatedBy != null ? operatedBy.getId() : null;
        // The operator row appears only when both carrier codes are known and differ. In every
        // other case it is hidden.
        if (airlineCode != null && operatingCarrierCode != null && !airlineCode.equals(operatingCarrierCode)) {
            this.findViewById(R.id.operator_layout).setVisibility(VISIBLE);
            TextView operatorLabel = findViewById(R.id.operator);
            operatorLabel.setText(this.context.getString(R.string.flight_operated_by_operator, operatedBy.getName()));
            int iconResourceId = resourcesLocator.getAirlineIconId(operatingCarrierCode);
            ImageView icon = findViewById(R.id.icon_operator);
            icon.setImageResource(iconResourceId);
        } else {
            this.findViewById(R.id.operator_layout).setVisibility(GONE);
        }

        ImageView icon = findViewById(R.id.icon_airline);
        int id = resourcesLocator.getAirlineIconId(airlineCode);
        // A zero resource id means no icon was found for the airline, so the icon view is hidden
        // rather than left empty.
        if (id != 0) {
            icon.setImageResource(id);
        } else {
            icon.setVisibility(GONE);
        }

        FlightBookingDetailsView flightBookingDetailsView = (FlightBookingDetailsView) this.findViewById(R.id.flightRoute);
        flightBookingDetailsView.setDepartureAndArrivalDetails(segment, oneWayTimeBackgound, nextSegment);

    }
}
