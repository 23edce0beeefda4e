/*
 * Binds a tour reservation to the default side of a trip card, using the same layout as the ticket
 * card. findLayoutViews looks up the row views and must run before populateBody. populateBody
 * fills the title from the service name and the subtitle from the modality. It also fills a date
 * and an optional time from the tour schedule, a passengers block from the customer and
 * distribution, and a transfer row from the pickup flag. The card icon does not depend on the
 * reservation.
 */
package com.ixnerex.account.ui.trips.viewstates.tour;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.Pax;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.Schedule;
import com.ixnerex.account.domain.trips.destinationservices.Distribution;
import com.ixnerex.account.domain.trips.destinationservices.Modality;
import com.ixnerex.account.domain.trips.destinationservices.TourReservation;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.ClickCardListener;
import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.commons.utils.StringUtils;

import java.util.Date;

public class TourDefaultCardSide extends AbstractDefaultCardSide {

    /**
     * These views stay null until findLayoutViews assigns them, so populateBody depends on that
     * call having run first.
     */
    private TextView titleCard;
    private TextView subtitleCard;
    private TextView titleFrom;
    private TextView firstFrom;
    private TextView secondFrom;
    private TextView titlePassenger;
    private TextView firstPassenger;
    private TextView secondPassenger;
    private TextView titleTransfer;
    private TextView firstTransfer;

    public TourDefaultCardSide(DefaultCardOptionsListener optionsListener) {
        super(optionsListener);
    }

    @Override
    public void populateBody(ReservationItem reservation, ClickCardListener clickCardListener, AbstractFlipperRecyclerViewHolder holder) {
        // The cast throws ClassCastException for other ReservationItem subtypes, and a null item
        // skips the whole body so no view changes.
        TourReservation tourReservation = (TourReservation) reservation;

        if (tourReservation != null) {
            String tourDescription = tourReservation.getServiceName();
            if (tourDescription != null) {
                titleCard.setVisibility(View.VISIBLE);
                titleCard.setText(tourDescription);
            } else {
                titleCard.setVisibility(View.GONE);
            }

            Modality tourModality = tourReservation.getModality();
            if (tourModality != null) {
                String tourSubtitle = tourModality.getDescription();
                if (tourSubtitle != null) {
                    subtitleCard.setVisibility(View.VISIBLE);
                    subtitleCard.setText(tourSubtitle);
                } else {
                    subtitleCard.setVisibility(View.GONE);
                }
            } else {
                subtitleCard.setVisibility(View.GONE);
            }

            // The date and the time come from different sources: the date from the schedule object
            // and the time string from getTourScheduleTime on the reservation. The time line
            // appears only when a date exists and the string is non-empty. With no date, all three
            // rows are hidden even if a time string is present.
            Schedule tourSchedule = tourReservation.getTourSchedule();
            if (tourSchedule != null) {
                Date startDate = tourSchedule.getDate();
                if (startDate != null) {
                    titleFrom.setVisibility(View.VISIBLE);
                    firstFrom.setVisibility(View.VISIBLE);
                    firstFrom.setText(AccountDateUtils.formatDashboardDate(startDate));
                    // The label here is accDateAndHour, where the ticket card uses accValidFrom in
                    // the same row.
                    titleFrom.setText(context.getResources().getString(R.string.accDateAndHour));
                    String startTime = tourReservation.getTourScheduleTime();
                    if (StringUtils.isNotEmpty(startTime)) {
                        secondFrom.setText(startTime);
                        secondFrom.setVisibility(View.VISIBLE);
                    } else {
                        secondFrom.setVisibility(View.GONE);
                    }
                } else {
                    titleFrom.setVisibility(View.GONE);
                    firstFrom.setVisibility(View.GONE);
                    secondFrom.setVisibility(View.GONE);
                }
            } else {
                titleFrom.setVisibility(View.GONE);
                firstFrom.setVisibility(View.GONE);
                secondFrom.setVisibility(View.GONE);
            }

            Pax costumer = tourReservation.getCustomer();
            // Only the customer object is checked here, not its name.
            if (costumer != null) {
                firstPassenger.setVisibility(View.VISIBLE);
                firstPassenger.setText(costumer.getFullName());
            } else {
                firstPassenger.setVisibility(View.GONE);
            }

            Distribution distribution = tourReservation.getDistribution();
            if (distribution != null) {
                secondPassenger.setVisibility(View.VISIBLE);
                secondPassenger.setText(distribution.getDescription());
            } else {
                secondPassenger.setVisibility(View.GONE);
            }

            // The Passengers header appears when at least one of the two lines under it is shown,
            // that is, when the customer or the distribution is non-null.
            if (costumer == null && distribution == null) {
                titlePassenger.setVisibility(View.GONE);
            } else {
                titlePassenger.setVisibility(View.VISIBLE);
            }


            Resources resources = context.getResources();

            // hasPickUp returns a boxed Boolean with three states: null hides both transfer rows,
            // TRUE shows accIncluded, and FALSE shows accNotIncluded. The null check must come
            // first because unboxing null in the inner if would throw.
            Boolean pickup = tourReservation.hasPickUp();
            if (pickup != null) {
                titleTransfer.setVisibility(View.VISIBLE);
                firstTransfer.setVisibility(View.VISIBLE);
                titleTransfer.setText(resources.getString(R.string.accTransfer));

                if (pickup) {
                    firstTransfer.setText(resources.getString(R.string.accIncluded));
                } else {
                    firstTransfer.setText(resources.getString(R.string.accNotIncluded));
                }
            } else {
                titleTransfer.setVisibility(View.GONE);
                firstTransfer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getIconResourceId(AbstractReservation reservation) {
        // Every tour uses the generic tour icon, and the reservation argument is not read.
        return R.drawable.acc_ic_tour_empty;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.acc_trip_ticket_tours_default_layout;
    }

    @Override
    public void findLayoutViews(View layout) {
        super.findLayoutViews(layout);

        titleCard = (TextView) layout.findViewById(R.id.titleCard);
        subtitleCard = (TextView) layout.findViewById(R.id.subtitleCard);
        titleFrom = (TextView) layout.findViewById(R.id.titleDateHour);
        firstFrom = (TextView) layout.findViewById(R.id.firstDateHour);
        secondFrom = (TextView) layout.findViewById(R.id.secondDateHour);
        titlePassenger = (TextView) layout.findViewById(R.id.titlePassenger);
        firstPassenger = (TextView) layout.findViewById(R.id.firstPassenger);
        secondPassenger = (TextView) layout.findViewById(R.id.secondPassenger);
        // The transfer row reuses the ids that the ticket card fills with its duration, since both
        // cards share one layout.
        titleTransfer = (TextView) layout.findViewById(R.id.titleTransferDuration);
        firstTransfer = (TextView) layout.findViewById(R.id.firstTransferDuration);

        // INVISIBLE hides both inherited buttons but keeps their space in the layout.
        detailButton.setVisibility(View.INVISIBLE);
        visaMapButton.setVisibility(View.INVISIBLE);
    }
}
