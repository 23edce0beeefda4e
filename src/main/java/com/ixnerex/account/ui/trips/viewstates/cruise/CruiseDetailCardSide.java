/*
 * Builds the back side of a cruise card. populateBody splits the reservation's itinerary comment
 * on " - " and adds one ItineraryView row per stop to the linearDetailCruise container, after
 * first clearing the rows left by any earlier bind. Each ItineraryView inflates
 * acc_trip_cruise_detail_item into itself and shows its stop through the accItineraryItem format.
 */
package com.ixnerex.account.ui.trips.viewstates.cruise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.cruises.CruiseReservation;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.viewstates.AbstractDetailCardSide;
import com.ixnerex.account.ui.trips.viewstates.ClickCardListener;

public class CruiseDetailCardSide extends AbstractDetailCardSide {

    private LinearLayout itineraryLinear;

    public CruiseDetailCardSide() {
    }

    @Override
    public void findLayoutViews(View containerView) {
        super.findLayoutViews(containerView);
        itineraryLinear = (LinearLayout) containerView.findViewById(R.id.linearDetailCruise);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.acc_trip_cruise_reverse_card_view;
    }

    @Override
    public void populateBody(ReservationItem reservationItem, ClickCardListener clickCardListener,
            AbstractFlipperRecyclerViewHolder abstractViewHolderSide) {
        CruiseReservation cruiseReservation = (CruiseReservation) reservationItem;
        String itineraryComment = cruiseReservation.getItineraryComment();

        // Clears rows from a previous bind first; without this, rebinding would append a second
        // copy of the stops, and an empty comment leaves the list empty.
        itineraryLinear.removeAllViewsInLayout();

        if(itineraryComment!=null && itineraryComment.length()>0) {
            // The separator is exactly space, dash, space: "Miami - Nassau" gives two rows, but
            // "Miami-Nassau" gives one.
            String[] parts = itineraryComment.split(" - ");
            for(String part : parts ) {
                ItineraryView itineraryView = new ItineraryView(context, part);
                itineraryLinear.addView(itineraryView);
            }
        }
    }

    public static class ItineraryView extends LinearLayout {

        private static final int LAYOUT_ID = R.layout.acc_trip_cruise_detail_item;

        /**
         * This constructor, used when inflating from XML, skips init, so nothing is inflated and
         * no text is set.
         */
        public ItineraryView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ItineraryView(Context context, String item) {
            super(context);
            init(context, item);
        }

        private void init(Context context, String item) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With attachToRoot true, the inflated views become children of this view, which lets
            // findViewById below find itineraryTextView.
            inflater.inflate(LAYOUT_ID, this, true);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            setLayoutParams(layoutParams);

            TextView itineraryTextView = (TextView) findViewById(R.id.itineraryTextView);
            String format = getResources().getString(R.string.accItineraryItem, item);
            itineraryTextView.setText(format);
        }
    }
}
