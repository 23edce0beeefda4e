/*
 * Renders one booking traveller row. It shows the traveller's full name and an optional document
 * summary with a "selected" icon, or hides the text and shows an "add passenger" icon when no
 * traveller is set.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.R;
import com.ixnerex.commons.utils.StringUtils;

public class CommonBookingTravellerRowView extends AbstractBookingTravellerRowView {

    public CommonBookingTravellerRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommonBookingTravellerRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonBookingTravellerRowView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chk_booking_traveller_flight_row_view;
    }

    @Override
    protected void updateView() {

        // The base class update runs first, and this method then overrides the row's name, summary
        // and icon.
        super.updateView();

        ITraveller traveller = getValidableObject();

        TextView name = (TextView) findView(R.id.travellerName);
        TextView summary = (TextView) findView(R.id.travellerSummary);
        ImageView addPassengerIcon = (ImageView) findView(R.id.addPassengerIcon);
        if (traveller != null) {
            String documentSummary = getDocumentSummary(traveller.getDocument());
            String fullName = traveller.getFullName();
            name.setVisibility(View.VISIBLE);
            name.setText(fullName);
            // The summary view may be absent from the layout, so each use is null-checked. A blank
            // document summary hides it instead of showing an empty line.
            if (summary != null) {
                if (StringUtils.isNotBlank(documentSummary)) {
                    summary.setVisibility(View.VISIBLE);
                    summary.setText(documentSummary);
                } else {
                    summary.setVisibility(View.GONE);
                }
            }
            addPassengerIcon.setImageResource(R.drawable.chk_passenger_selected);
        } else {
            // Empty slot: both text lines are hidden and the icon invites adding a passenger.
            name.setVisibility(View.GONE);
            addPassengerIcon.setImageResource(R.drawable.chk_add_passenger);
            if (summary != null) {
                summary.setVisibility(View.GONE);
            }
        }

    }

}
