/*
 * Binds a ticket reservation to the default side of a trip card. findLayoutViews looks up the row
 * views in the inflated layout, and it must run before populateBody. populateBody reads the
 * service name, modality, schedule date, customer, distribution and day count, and shows or hides
 * each row to match. getIconResourceId picks the card icon from the ticket type. The context,
 * detailButton and visaMapButton fields are inherited from AbstractDefaultCardSide.
 */
package com.ixnerex.account.ui.trips.viewstates.ticket;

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
import com.ixnerex.account.domain.trips.destinationservices.TicketReservation;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.ClickCardListener;
import com.ixnerex.account.utils.AccountDateUtils;

import java.util.Date;

public class TicketDefaultCardSide extends AbstractDefaultCardSide {

    /**
     * These row views stay null until findLayoutViews assigns them, so calling populateBody first
     * fails with a NullPointerException on the first row it touches.
     */
    private TextView titleCard;
    private TextView subtitleCard;
    private TextView titleFrom;
    private TextView firstFrom;
    private TextView secondFrom;
    private TextView firstPassenger;
    private TextView secondPassenger;
    private TextView titleTransferDuration;
    private TextView firstTransferDuration;

    public TicketDefaultCardSide(DefaultCardOptionsListener optionsListener) {
        super(optionsListener);
    }

    @Override
    public void populateBody(ReservationItem reservation, ClickCardListener clickCardListener, AbstractFlipperRecyclerViewHolder holder) {
        // The cast throws ClassCastException for any other ReservationItem subtype, while a null
        // item passes the cast unchanged.
        TicketReservation ticketReservation = (TicketReservation) reservation;

        // A null reservation leaves every view as it was. Otherwise each row below is set to
        // VISIBLE or GONE on every branch, so no row keeps its visibility from an earlier call.
        if (ticketReservation != null) {
            String ticketDescription = ticketReservation.getServiceName();
            if (ticketDescription != null) {
                titleCard.setVisibility(View.VISIBLE);
                titleCard.setText(ticketDescription);
            } else {
                titleCard.setVisibility(View.GONE);
            }

            Modality ticketModality = ticketReservation.getModality();
            // The subtitle is hidden both when the modality is missing and when the modality has
            // no description.
            if (ticketModality != null) {
                String ticketSubtitle = ticketModality.getDescription();
                if (ticketSubtitle != null) {
                    subtitleCard.setVisibility(View.VISIBLE);
                    subtitleCard.setText(ticketSubtitle);
                } else {
                    subtitleCard.setVisibility(View.GONE);
                }
            } else {
                subtitleCard.setVisibility(View.GONE);
            }

            Resources resources = context.getResources();

            // A ticket shows only a validity start: the accValidFrom label and the formatted date.
            // secondFrom, which the tour card uses for a time, is hidden whether or not a date
            // exists.
            Schedule ticketSchedule = ticketReservation.getTicketSchedule();
            if (ticketSchedule != null) {
                Date startDate = ticketSchedule.getDate();

                if (startDate != null) {
                    titleFrom.setVisibility(View.VISIBLE);
                    firstFrom.setVisibility(View.VISIBLE);
                    titleFrom.setText(resources.getString(R.string.accValidFrom));
                    firstFrom.setText(AccountDateUtils.formatDashboardDate(startDate));
                } else {
                    titleFrom.setVisibility(View.GONE);
                    firstFrom.setVisibility(View.GONE);
                }

                secondFrom.setVisibility(View.GONE);
            } else {
                titleFrom.setVisibility(View.GONE);
                firstFrom.setVisibility(View.GONE);
                secondFrom.setVisibility(View.GONE);
            }

            Pax customer = ticketReservation.getCustomer();
            // An empty full name counts as missing, so the passenger line is hidden rather than
            // shown blank.
            if (customer != null && customer.getFullName() != null && !customer.getFullName().isEmpty()) {
                firstPassenger.setText(customer.getFullName());
                firstPassenger.setVisibility(View.VISIBLE);
            } else {
                firstPassenger.setVisibility(View.GONE);
            }

            Distribution distribution = ticketReservation.getDistribution();
            // Only the distribution object is checked, and its description is shown as it comes.
            if (distribution != null) {
                secondPassenger.setText(distribution.getDescription());
                secondPassenger.setVisibility(View.VISIBLE);
            } else {
                secondPassenger.setVisibility(View.GONE);
            }

            // Zero hides both duration rows, and any other value is shown. getQuantityString takes
            // totalDays twice: once to choose the plural form and once as the format argument, so
            // 3 selects the accNumberOfDays form for three and fills it with 3.
            int totalDays = ticketReservation.getTotalDays();
            if (totalDays != 0) {
                titleTransferDuration.setText(resources.getString(R.string.accDuration));
                firstTransferDuration.setText(resources.getQuantityString(R.plurals.accNumberOfDays, totalDays, totalDays));
                titleTransferDuration.setVisibility(View.VISIBLE);
                firstTransferDuration.setVisibility(View.VISIBLE);
            } else {
                titleTransferDuration.setVisibility(View.GONE);
                firstTransferDuration.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getIconResourceId(AbstractReservation reservation) {
        int iconResourceId;

        // fromValue maps the raw ticket type to the enum. DISNEY and UNIVERSAL get their own
        // icons, and every other constant falls back to the generic tour icon.
        TicketReservation.TicketType ticketType = TicketReservation.TicketType.fromValue(((TicketReservation) reservation).getTicketType());
        switch (ticketType) {
        case DISNEY:
            iconResourceId = R.drawable.acc_ic_disney_empty;
            break;
        case UNIVERSAL:
            iconResourceId = R.drawable.acc_ic_univ_empty;
            break;
        default:
            iconResourceId = R.drawable.acc_ic_tour_empty;
            break;
        }
        return iconResourceId;
    }

    @Override
    protected int getLayoutResId() {
        // This is the same layout TourDefaultCardSide uses, which is why the date and duration
        // rows are looked up by the DateHour and TransferDuration ids.
        return R.layout.acc_trip_ticket_tours_default_layout;
    }

    @Override
    public void findLayoutViews(View layout) {
        // The parent's lookups run before the ticket-specific rows are bound, and detailButton and
        // visaMapButton used below are inherited fields.
        super.findLayoutViews(layout);

        titleCard = (TextView) layout.findViewById(R.id.titleCard);
        subtitleCard = (TextView) layout.findViewById(R.id.subtitleCard);
        titleFrom = (TextView) layout.findViewById(R.id.titleDateHour);
        firstFrom = (TextView) layout.findViewById(R.id.firstDateHour);
        secondFrom = (TextView) layout.findViewById(R.id.secondDateHour);
        firstPassenger = (TextView) layout.findViewById(R.id.firstPassenger);
        secondPassenger = (TextView) layout.findViewById(R.id.secondPassenger);
        titleTransferDuration = (TextView) layout.findViewById(R.id.titleTransferDuration);
        firstTransferDuration = (TextView) layout.findViewById(R.id.firstTransferDuration);

        // INVISIBLE rather than GONE hides both buttons while keeping the space they take in the
        // layout.
        detailButton.setVisibility(View.INVISIBLE);
        visaMapButton.setVisibility(View.INVISIBLE);
    }
}
