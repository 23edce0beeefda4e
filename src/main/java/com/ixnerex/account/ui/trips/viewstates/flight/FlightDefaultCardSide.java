/*
 * Fills the front side of a flight segment card. findLayoutViews binds the header views and the
 * route views of acc_trip_flight_default_layout. populateBody reads the segment's departure and
 * arrival schedules and shows the city, airport code, time and date for each end, plus the flight
 * number, hiding each group whose data is missing. For a FlightViewHolder it wires the visa and
 * detail buttons to flip the card to the holder's visa or detail side; for any other holder it
 * hides the body and both buttons and returns.
 */
package com.ixnerex.account.ui.trips.viewstates.flight;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.Location;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.Schedule;
import com.ixnerex.account.domain.trips.flights.FlightSegmentInformation;
import com.ixnerex.account.domain.trips.flights.RouteSegment;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.FlightSegmentRecyclerViewType;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.ClickCardListener;
import com.ixnerex.account.utils.AccountDateUtils;

import java.util.Date;

public abstract class FlightDefaultCardSide extends AbstractDefaultCardSide {

    /**
     * These fields are protected so subclasses can reach them. All are bound in findLayoutViews
     * and written in populateBody without null checks, so findLayoutViews must run first.
     */
    protected TextView  fromCity;
    protected TextView  destinationCity;
    protected TextView  fromIATA;
    protected TextView  destinationIATA;
    protected TextView  departureTime;
    protected TextView flightNumber;
    protected TextView  arrivalTime;
    protected TextView  departureDate;
    protected TextView  flightGate;
    protected TextView  arrivalDate;

    public FlightDefaultCardSide(DefaultCardOptionsListener defaultCardOptionsListener) {
        super(defaultCardOptionsListener);
    }

    @Override
    public void findLayoutViews(View containerView) {
        super.findLayoutViews(containerView);
        // These header views are inherited fields that are looked up again here by id after the
        // base lookup, so the ids in the flight layout decide which views they point to.
        productIcon = (ImageView) containerView.findViewById(R.id.productIcon);
        reservationState = (TextView) containerView.findViewById(R.id.representationStateLevel);
        reservationNumber = (TextView) containerView.findViewById(R.id.reservationNumber);
        pnrCode = (TextView) containerView.findViewById(R.id.pnrCode);
        cardHeaderUnderline = containerView.findViewById(R.id.cardHeaderUnderline);

        fromCity = (TextView) containerView.findViewById(R.id.fromCity);
        destinationCity = (TextView) containerView.findViewById(R.id.destinationCity);
        fromIATA = (TextView) containerView.findViewById(R.id.fromIATA);
        destinationIATA = (TextView) containerView.findViewById(R.id.destinationIATA);
        departureTime = (TextView) containerView.findViewById(R.id.departureTime);
        flightNumber = (TextView) containerView.findViewById(R.id.flightNumber);
        arrivalTime = (TextView) containerView.findViewById(R.id.arrivalTime);
        departureDate = (TextView) containerView.findViewById(R.id.departureDate);
        flightGate = (TextView) containerView.findViewById(R.id.flightGate);
        arrivalDate = (TextView) containerView.findViewById(R.id.arrivalDate);
        // The cruise card hides the visa button, but here it gets a label and, in populateBody, a
        // listener.
        visaMapButton.setText(R.string.accTripFooterVisas);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.acc_trip_flight_default_layout;
    }

    @Override
    public void populateBody(ReservationItem reservationItem, final ClickCardListener clickCardListener,
            AbstractFlipperRecyclerViewHolder abstractViewHolderSide) {

        // A flight without itinerary is carded whole (FlightReservationViewHolder): no segment to
        // show, and no detail or visa side to flip to.
        if (!(abstractViewHolderSide instanceof FlightSegmentRecyclerViewType.FlightViewHolder)) {
            // GONE rather than INVISIBLE, so the body and both buttons take no space in the
            // layout.
            cardBody.setVisibility(View.GONE);
            detailButton.setVisibility(View.GONE);
            visaMapButton.setVisibility(View.GONE);
            return;
        }
        // Final so both click listeners can use its sides.
        final FlightSegmentRecyclerViewType.FlightViewHolder flightViewHolder = (FlightSegmentRecyclerViewType.FlightViewHolder) abstractViewHolderSide;

        FlightSegmentInformation flightSegmentInformation = (FlightSegmentInformation) reservationItem;
        if (flightSegmentInformation != null) {

            RouteSegment segment = flightSegmentInformation.getSegment();
            if (segment != null) {
                // Each level of the segment is null-checked, and a null level hides exactly the
                // views it would have filled. For example, a departure schedule with no location
                // but with a date hides fromCity and fromIATA yet shows departureTime and
                // departureDate.
                Schedule departureSchedule = segment.getDepartureSchedule();
                if (departureSchedule != null) {
                    Location departureLocation = departureSchedule.getLocation();
                    if (departureLocation != null) {
                        // Only the location is null-checked; a non-null location is assumed to
                        // have both a city and an airport.
                        fromCity.setText(departureLocation.getCity().getDescription());
                        fromIATA.setText(departureLocation.getAirport().getCode());
                        fromCity.setVisibility(View.VISIBLE);
                        fromIATA.setVisibility(View.VISIBLE);
                    }
                    else {
                        fromCity.setVisibility(View.GONE);
                        fromIATA.setVisibility(View.GONE);
                    }

                    Date departureDateValue = departureSchedule.getDate();
                    if (departureDateValue != null) {
                        // One Date feeds both views: formatTripTime gives the time and
                        // formatDashboardDate gives the date.
                        departureTime.setText(AccountDateUtils.formatTripTime(departureDateValue));
                        departureDate.setText(AccountDateUtils.formatDashboardDate(departureDateValue));
                        departureTime.setVisibility(View.VISIBLE);
                        departureDate.setVisibility(View.VISIBLE);
                    }
                    else {
                        departureTime.setVisibility(View.GONE);
                        departureDate.setVisibility(View.GONE);
                    }
                }
                else {
                    // With no departure schedule, all four departure views are hidden. Arrival is
                    // handled the same way below and on its own, so one end can show while the
                    // other is hidden.
                    fromCity.setVisibility(View.GONE);
                    fromIATA.setVisibility(View.GONE);
                    departureTime.setVisibility(View.GONE);
                    departureDate.setVisibility(View.GONE);
                }

                Schedule arrivalSchedule = segment.getArrivalSchedule();
                if (arrivalSchedule != null) {
                    Location arrivalLocation = arrivalSchedule.getLocation();
                    if (arrivalLocation != null) {
                        destinationCity.setText(arrivalLocation.getCity().getDescription());
                        destinationIATA.setText(arrivalLocation.getAirport().getCode());
                        destinationCity.setVisibility(View.VISIBLE);
                        destinationIATA.setVisibility(View.VISIBLE);
                    }
                    else {
                        destinationCity.setVisibility(View.GONE);
                        destinationIATA.setVisibility(View.GONE);
                    }

                    Date arrivalDateValue = arrivalSchedule.getDate();
                    if (arrivalDateValue != null) {
                        arrivalTime.setText(AccountDateUtils.formatTripTime(arrivalDateValue));
                        arrivalDate.setText(AccountDateUtils.formatDashboardDate(arrivalDateValue));
                        arrivalTime.setVisibility(View.VISIBLE);
                        arrivalDate.setVisibility(View.VISIBLE);
                    }
                    else {
                        arrivalTime.setVisibility(View.GONE);
                        arrivalDate.setVisibility(View.GONE);
                    }
                }
                else {
                    destinationCity.setVisibility(View.GONE);
                    destinationIATA.setVisibility(View.GONE);
                    arrivalTime.setVisibility(View.GONE);
                    arrivalDate.setVisibility(View.GONE);
                }

                // The flight number is the marketing carrier code followed directly by the number,
                // with no space: code "XY" and number "123" show "XY123". The marketing carrier is
                // assumed to be non-null.
                String marketingCode = segment.getMarketingCarrier().getCode();
                String flightNumUnformatted = segment.getFlightNumber();
                String flightNumFormatted = marketingCode + flightNumUnformatted;
                flightNumber.setText(flightNumFormatted);
                flightNumber.setVisibility(View.VISIBLE);
            }
            else {
                // With no segment, every route view is hidden, but the buttons below are still
                // wired.
                hideSegmentViews();
            }
        }
        else {
            hideSegmentViews();
        }
        // Both listeners are attached whether or not segment data was present. The visa button
        // flips from the default side to the visa side, and the detail button flips to the detail
        // side.
        visaMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCardListener.onCardClicked(flightViewHolder.defaultSide, flightViewHolder.visaSide, false, flightViewHolder.itemView);

            }
        });
        visaMapButton.setClickable(true);

        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCardListener.onCardClicked(flightViewHolder.defaultSide, flightViewHolder.detailSide, false, flightViewHolder.itemView);
            }
        });
        detailButton.setClickable(true);
    }

    /**
     * Hides the nine route views that the branches above otherwise set one group at a time; header
     * views and buttons are left as they are.
     */
    private void hideSegmentViews() {
        fromCity.setVisibility(View.GONE);
        fromIATA.setVisibility(View.GONE);
        departureTime.setVisibility(View.GONE);
        departureDate.setVisibility(View.GONE);
        destinationCity.setVisibility(View.GONE);
        destinationIATA.setVisibility(View.GONE);
        arrivalTime.setVisibility(View.GONE);
        arrivalDate.setVisibility(View.GONE);
        flightNumber.setVisibility(View.GONE);
    }

    /**
     * Returns the same flight icon whatever the reservation.
     */
    @Override
    protected int getIconResourceId(AbstractReservation reservation) {
        return R.drawable.acc_ic_flight_empty;
    }
}
