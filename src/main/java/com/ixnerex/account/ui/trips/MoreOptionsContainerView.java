/*
 * Builds the rows of a reservation's option list into a one-or-two-column layout, inflating every
 * row from the same item layout. Three builders append rows: one row per operation with a
 * non-blank URL, one row that opens the reservation detail, and one row that opens the flight
 * tracker. Operation and detail rows forward taps to the single listener set through
 * setOnOperationSelectedListener; the flight row handles its own tap. The builders only append, so
 * the dialog resets the layout before calling them, and the order of the calls sets the order of
 * the rows.
 */
package com.ixnerex.account.ui.trips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnerex.account.R;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.Operation;
import com.ixnerex.account.domain.trips.flights.FlightSegmentInformation;
import com.ixnerex.ui.OneOrTwoColumnsAdapterLayout;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.travelkit.TravelKitApi;

import java.util.List;

public class MoreOptionsContainerView extends OneOrTwoColumnsAdapterLayout {

    /**
     * Read when a row is tapped, not when it is built, so a listener set after fill still gets
     * taps; while it is null, taps on those rows are ignored.
     */
    private OnOperationSelectedListener onOperationSelectedListener;

    public MoreOptionsContainerView(Context context) {
        super(context);
    }

    public MoreOptionsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void fill(final AbstractReservation reservation) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        List<Operation> operations = reservation.getOperations();
        for (int i = 0; i < operations.size(); i++) {
            // An operation with a blank URL yields no row, so a reservation whose operations all
            // lack URLs adds nothing here.
            if (!StringUtils.isBlank(operations.get(i).getUrl())) {
                // Inflated without a parent, so the layout params on the row's XML root are not
                // applied; addChildView then places the row.
                View operationRow = inflater.inflate(R.layout.acc_operation_item_view, null, false);
                // Held in a final local so each row's click listener keeps the operation from its
                // own loop iteration.
                final Operation operation = operations.get(i);

                TextView operationDescription = (TextView) operationRow.findViewById(R.id.label);
                operationDescription.setText(operation.getOperationDescription());

                operationRow.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (onOperationSelectedListener != null) {
                            onOperationSelectedListener.onOperationSelected(operation);
                        }
                    }

                });
                addChildView(operationRow);
            }
        }
    }

    public void buildReservationDetailOperation(final AbstractReservation reservation) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View reservationDetailOperation = inflater.inflate(R.layout.acc_operation_item_view, null, false);
        TextView operationDescription = (TextView) reservationDetailOperation.findViewById(R.id.label);
        operationDescription.setText(R.string.accReservationDetail);

        reservationDetailOperation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onOperationSelectedListener != null) {
                    // Hands over the whole reservation rather than an operation, which is why the
                    // listener has a separate method for this row.
                    onOperationSelectedListener.onReservationDetailSelected(reservation);
                }
            }

        });
        addChildView(reservationDetailOperation);
    }

    public void buildFlightStatusOperation(final FlightSegmentInformation flightReservation,
            final CurrentConfiguration currentConfiguration) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View reservationDetailOperation = inflater.inflate(R.layout.acc_operation_item_view, null, false);
        TextView operationDescription = (TextView) reservationDetailOperation.findViewById(R.id.label);
        operationDescription.setText(R.string.accFlightTrackerOption);

        reservationDetailOperation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tap is tracked before the availability check, so it is counted even when the
                // tracker cannot open.
                AccountAppModule.get().getAnalyticsSender().trackFlightTrackerTap();
                if (TravelKitApi.isAvailable()) {
                    // Reads the marketing carrier code and description, the flight number and the
                    // departure date from the segment at tap time, not when the row is built.
                    TravelKitApi.get().startFlightStatusActivity(getContext(), currentConfiguration, flightReservation
                            .getSegment().getMarketingCarrier().getCode(), flightReservation.getSegment().getMarketingCarrier()
                            .getDescription(), flightReservation.getSegment().getFlightNumber(), flightReservation
                            .getSegment().getDepartureSchedule().getDate());
                }
                else {
                    // When the flight status feature is unavailable, the user only sees a short
                    // toast and nothing is opened.
                    Toast.makeText(getContext(), getContext().getString(R.string.accOperatioNotAllowed), Toast.LENGTH_SHORT).show();
                }
            }

        });
        addChildView(reservationDetailOperation);
    }

    public void setOnOperationSelectedListener(OnOperationSelectedListener onOperationSelectedListener) {
        this.onOperationSelectedListener = onOperationSelectedListener;
    }

    /**
     * Implemented by the dialog's target fragment: one method for operation rows and one for the
     * reservation-detail row.
     */
    public interface OnOperationSelectedListener {

        void onOperationSelected(Operation operation);

        void onReservationDetailSelected(AbstractReservation reservation);
    }
}
