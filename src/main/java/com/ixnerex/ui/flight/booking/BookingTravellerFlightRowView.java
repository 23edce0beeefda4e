/*
 * Shows one traveller in a flight booking row. After the base view updates, it reads the traveller
 * and fills a name view and an optional summary view from the traveller's full name and document
 * summary. When there is no traveller, it hides both views.
 */
package com.ixnerex.ui.flight.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.ui.booking.BookingTravellerRowView;
import com.gm.despegar.R;

public class BookingTravellerFlightRowView extends BookingTravellerRowView {


    public BookingTravellerFlightRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BookingTravellerFlightRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookingTravellerFlightRowView(Context context) {
        super(context);
    }
    
    @Override
	protected int getLayoutResId() {
		return R.layout.booking_traveller_flight_row_view;
	}

	@Override
	protected void updateView() {
		// The base update runs first, and the text and visibility set below are applied after it.
		super.updateView();
		final Traveller traveller = getValidableObject();

		final TextView name = (TextView) findView(R.id.travellerName);
		// The summary view is treated as optional, so every use of it below is checked for null.
		TextView summaryTextView = (TextView) findView(R.id.travellerSummary);

		if (traveller != null) {
			String documentSummary = getDocumentSummary(traveller.getDocument());
			String travellerFullName = traveller.getFullName();
			name.setVisibility(View.VISIBLE);
			// HACK: en tablets tineen taaaanto width que podemos alinearlos todo en una linea
			if (ScreenUtils.is10InchesLand()) {
				// On a wide landscape tablet, the name and the document summary share one view.
				// They are joined by a dash only when the summary is not blank. The summary view
				// is left untouched in this branch.
				StringBuilder builder = new StringBuilder();
				builder.append(travellerFullName);
                if (StringUtils.isNotBlank(documentSummary)) {
                    appendDash(builder);
                    builder.append(documentSummary);
                }
				name.setText(builder.toString());
			} else {
				name.setText(travellerFullName);
				if (summaryTextView != null) {
                    if (StringUtils.isNotBlank(documentSummary)){
                        summaryTextView.setVisibility(View.VISIBLE);
                        summaryTextView.setText(documentSummary);
                    } else {
                        summaryTextView.setVisibility(View.GONE);
                    }
				}
			}
		} else {
			name.setVisibility(View.GONE);
			if (summaryTextView != null) {
				summaryTextView.setVisibility(View.GONE);
			}
		}
	}

}
