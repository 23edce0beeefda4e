/*
 * Lists the reservation codes a user can copy, one clickable row per code, laid out by the
 * one-or-two-column base layout. fill clears earlier rows, then adds a row for the transaction id
 * and, if present, one for the PNR. Clicking a row passes that row's label and value to the copy
 * listener, if one is set.
 */
package com.ixnerex.account.ui.trips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.ui.OneOrTwoColumnsAdapterLayout;
import com.ixnerex.commons.utils.StringUtils;

public class HeaderOptionsContainerView extends OneOrTwoColumnsAdapterLayout {

    private OnCopyOptionSelectedListener onCopyOptionSelectedListener;

    /**
     * Receives the label shown on the clicked row and the raw value to copy.
     */
    public interface OnCopyOptionSelectedListener {
        void onOptionSelected(String label, String value);
    }

    public HeaderOptionsContainerView(Context context) {
        super(context);
    }

    public HeaderOptionsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * resetView runs first so that filling again does not add duplicate rows. The transaction id
     * row is always added. The PNR row is added only when the PNR is not blank, so there are one
     * or two rows. Each label is the copy label and the reservation's own label, both upper-cased
     * and joined by a space: with x and y it reads "X Y".
     */
    public void fill(AbstractReservation reservation) {
        resetView();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String reservationLabelString = reservation.getReservationLabel(getContext());
        String pnrLabelString = reservation.getPnrLabel(getContext());
        this.fillRow(getContext().getString(R.string.accCopyLabel).toUpperCase() + " " + reservationLabelString.toUpperCase(), reservation.getTransactionId(), inflater);
        if (StringUtils.isNotBlank(reservation.getPnr())) {
            this.fillRow(getContext().getString(R.string.accCopyLabel).toUpperCase() + " " + pnrLabelString.toUpperCase(), reservation.getPnr(), inflater);
        }
    }

    public void fillRow(final String label, final String text, LayoutInflater inflater) {
        // The row is inflated with no parent view and is then added through addChildView.
        View operationRow = inflater.inflate(R.layout.acc_operation_item_view, null, false);
        TextView operationDescription = (TextView) operationRow.findViewById(R.id.label);
        operationDescription.setText(label);
        operationRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after fill still takes effect.
                // With no listener, the click does nothing.
                if (onCopyOptionSelectedListener != null) {
                    onCopyOptionSelectedListener.onOptionSelected(label, text);
                }
            }
        });
        addChildView(operationRow);
    }

    public void setOnCopyOptionSelectedListener(OnCopyOptionSelectedListener onCopyOptionSelectedListener) {
        this.onCopyOptionSelectedListener = onCopyOptionSelectedListener;
    }
}
