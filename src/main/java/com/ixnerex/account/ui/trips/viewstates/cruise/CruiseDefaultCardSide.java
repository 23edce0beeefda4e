/*
 * Fills the front side of a cruise reservation card. findLayoutViews binds the views of
 * acc_trip_cruise_default_layout, and populateBody then reads the CruiseReservation one field at a
 * time. For each field it sets the text and shows the view or its container, or hides it when the
 * value is null or empty. The itinerary comment drives two things: the first-to-last summary row,
 * and whether the detail button can flip the card to the holder's detail side. The visa button is
 * kept invisible, so a cruise card offers no visa side.
 */
package com.ixnerex.account.ui.trips.viewstates.cruise;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.cruises.CruiseCabin;
import com.ixnerex.account.domain.trips.cruises.CruiseReservation;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.CruiseRecyclerViewType;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.ClickCardListener;
import com.ixnerex.account.utils.AccountDateUtils;

public class CruiseDefaultCardSide extends AbstractDefaultCardSide {

    /**
     * View references bound by findLayoutViews and written by populateBody without null checks, so
     * findLayoutViews must run first. The LinearLayout fields are rows that are hidden as a whole
     * when their value is missing.
     */
    private TextView    titleCard;
    private TextView    subtitleCard;
    private LinearLayout fromContainer;
    private TextView    dateFrom;
    private TextView    hourFrom;
    private LinearLayout itineraryContainer;
    private TextView    itinerary;
    private LinearLayout    durationContainer;
    private TextView    duration;
    private LinearLayout    mealPlanContainer;
    private TextView    mealPlan;
    private LinearLayout    passengerContainer;
    private TextView    passengerName;
    private TextView    companions;

    public CruiseDefaultCardSide(DefaultCardOptionsListener defaultCardOptionsListener) {
        super(defaultCardOptionsListener);
    }

    @Override
    public void findLayoutViews(View containerView) {
        // The base lookup runs first; visaMapButton, hidden below, is an inherited field and is
        // not bound in this method.
        super.findLayoutViews(containerView);
        titleCard = (TextView) containerView.findViewById(R.id.titleCard);
        subtitleCard = (TextView) containerView.findViewById(R.id.subtitleCard);
        fromContainer = (LinearLayout) containerView.findViewById(R.id.fromContainer);
        dateFrom = (TextView) containerView.findViewById(R.id.dateFrom);
        hourFrom = (TextView) containerView.findViewById(R.id.hourFrom);
        itineraryContainer = (LinearLayout) containerView.findViewById(R.id.itineraryContainer);
        itinerary = (TextView) containerView.findViewById(R.id.itinerary);
        durationContainer = (LinearLayout) containerView.findViewById(R.id.durationContainer);
        duration = (TextView) containerView.findViewById(R.id.duration);
        mealPlanContainer = (LinearLayout) containerView.findViewById(R.id.mealPlanContainer);
        mealPlan = (TextView) containerView.findViewById(R.id.mealPlan);
        passengerContainer = (LinearLayout) containerView.findViewById(R.id.passengerContainer);
        passengerName = (TextView) containerView.findViewById(R.id.passengerName);
        companions = (TextView) containerView.findViewById(R.id.companions);
        // INVISIBLE, unlike GONE, hides the button but keeps its space in the layout, and nothing
        // in this class attaches a listener to it.
        visaMapButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.acc_trip_cruise_default_layout;
    }

    @Override
    public void populateBody(ReservationItem reservationItem, final ClickCardListener clickCardListener,
            AbstractFlipperRecyclerViewHolder abstractViewHolderSide) {

        // The holder must be a CruiseViewHolder or this cast throws ClassCastException; it is
        // final so the detail listener below can read its sides.
        final CruiseRecyclerViewType.CruiseViewHolder cruiseViewHolder = (CruiseRecyclerViewType.CruiseViewHolder) abstractViewHolderSide;

        Resources resources = context.getResources();
        CruiseReservation cruiseReservation = (CruiseReservation) reservationItem;
        if (cruiseReservation != null) {
            String cruiseName = cruiseReservation.getName();
            if( cruiseName!=null && !cruiseName.isEmpty() ) {
                // accCruiseTitle is a format string that takes the cruise name as its argument.
                titleCard.setText(resources.getString(R.string.accCruiseTitle, cruiseName));
                titleCard.setVisibility(View.VISIBLE);
            }
            else {
                titleCard.setVisibility(View.GONE);
            }
            CruiseCabin cruiseCabin = cruiseReservation.getCabin();
            if( cruiseCabin!=null ) {
                String cabinName = cruiseCabin.getName();
                String cabinAlias = cruiseCabin.getAlias();
                // A name or alias counts as present only when it is non-null and non-empty. With
                // both, the subtitle is the name and alias joined by accSeparator; with one, it is
                // that one alone; with neither, the subtitle is hidden.
                boolean hasName = cabinName!=null && !cabinName.isEmpty();
                boolean hasAlias = cabinAlias!=null && !cabinAlias.isEmpty();

                if (hasName) {
                    subtitleCard.setVisibility(View.VISIBLE);
                    if(hasAlias) {
                        subtitleCard.setText(resources.getString(R.string.accSeparator, cabinName, cabinAlias));
                    }
                    else {
                        subtitleCard.setText(cabinName);
                    }
                }
                else {
                    if( hasAlias ) {
                        subtitleCard.setText(cabinAlias);
                        subtitleCard.setVisibility(View.VISIBLE);
                    }
                    else {
                        subtitleCard.setVisibility(View.GONE); // ninguno de los 2
                    }
                }
            }
            else {
                subtitleCard.setVisibility(View.GONE);
            }

            // Every branch sets visibility both ways, so a view hidden for one reservation is
            // shown again when the same views are filled with another.
            if (cruiseReservation.hasDepartureDate()) {
                dateFrom.setVisibility(View.VISIBLE);
                String date = AccountDateUtils.formatDashboardDate(cruiseReservation.getDeparture());
                dateFrom.setText(date);
            }
            else {
                dateFrom.setVisibility(View.GONE);
            }
            String time = cruiseReservation.getDepartureTime();
            if( time!=null && !time.isEmpty() ) {
                hourFrom.setVisibility(View.VISIBLE);
                hourFrom.setText(time);
            }
            else {
                hourFrom.setVisibility(View.GONE);
            }
            // The container follows the date only, so a departure time with no date is still set
            // on hourFrom but is hidden along with its container.
            if( cruiseReservation.hasDepartureDate() ) {
                fromContainer.setVisibility(View.VISIBLE);
            }
            else {
                fromContainer.setVisibility(View.GONE);
            }

            String itineraryComment = cruiseReservation.getItineraryComment();
            if(itineraryComment!=null && itineraryComment.length()>0) {
                // Only the first and last stops are shown. For "Miami - Nassau - Cozumel", split
                // gives 3 parts, and parts[0] and parts[2] give Miami and Cozumel joined by
                // accSeparator. A comment with no " - " gives one part, which is shown as both
                // ends.
                String[] parts = itineraryComment.split(" - ");
                int lastIndex = parts.length;
                itinerary.setText(resources.getString(R.string.accSeparator, parts[0], parts[lastIndex-1]));
                itineraryContainer.setVisibility(View.VISIBLE);
            }
            else {
                itineraryContainer.setVisibility(View.GONE);
            }
            String durationText = cruiseReservation.getDuration();
            if(durationText!=null && !durationText.isEmpty() ) {
                // The duration must be a decimal integer string for Integer.valueOf to parse. The
                // number picks the plural form of accNumberOfDays and is also its format argument,
                // so "7" selects the form for seven and fills in 7.
                Integer value = Integer.valueOf(cruiseReservation.getDuration());
                duration.setText(resources.getQuantityString(R.plurals.accNumberOfDays , value, value));
                durationContainer.setVisibility(View.VISIBLE);
            }
            else {
                durationContainer.setVisibility(View.GONE);
            }
            String mealPlanText = cruiseReservation.getMealPlan();
            if(mealPlanText!=null && !mealPlanText.isEmpty() ) {
                mealPlan.setText(mealPlanText);
                mealPlanContainer.setVisibility(View.VISIBLE);
            }
            else {
                mealPlanContainer.setVisibility(View.GONE);
            }
            String fullName = cruiseReservation.getFullName();
            if(fullName!=null && !fullName.isEmpty() ) {
                passengerName.setText(fullName);
                passengerContainer.setVisibility(View.VISIBLE);
            }
            else {
                passengerContainer.setVisibility(View.GONE);
            }
            // falta el nro de acompañantes
        }

        // The detail button depends on the same non-empty itinerary comment that the detail side
        // turns into rows, so it is enabled only when that side has content. Its listener asks
        // clickCardListener to flip from the holder's default side to its detail side.
        String itineraryComment = cruiseReservation.getItineraryComment();
        if(itineraryComment!=null && itineraryComment.length()>0) {
            detailButton.setVisibility(View.VISIBLE);
            detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCardListener.onCardClicked(cruiseViewHolder.defaultSide, cruiseViewHolder.detailSide, false, cruiseViewHolder.itemView);
                }
            });
            detailButton.setClickable(true);
        }
        else {
            // INVISIBLE keeps the button's space in the layout, and setClickable(false) stops it
            // from taking clicks.
            detailButton.setVisibility(View.INVISIBLE);
            detailButton.setClickable(false);
        }
    }

    @Override
    protected int getIconResourceId(AbstractReservation reservation) {
        return R.drawable.acc_ic_cruise_empty;
    }
}
