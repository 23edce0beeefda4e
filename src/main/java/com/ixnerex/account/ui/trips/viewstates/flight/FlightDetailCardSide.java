/*
 * Fills the detail side of a flight card with the departure and arrival times, the flight duration
 * and the carrier icon from the item's route segment, plus a passenger section. findLayoutViews
 * must run before populateBody because populateBody writes to the views it caches. One or two
 * passengers are added inline as PassengerView rows. With three or more, the inline list is hidden
 * and a count with a button is shown instead, and the button opens an AlertDialog whose
 * RecyclerView lists every passenger through PassengersDialogAdapter. The `context` used
 * throughout is inherited, since this class never declares it.
 */
package com.ixnerex.account.ui.trips.viewstates.flight;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.Pax;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.flights.FlightSegmentInformation;
import com.ixnerex.account.domain.trips.flights.RouteSegment;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.viewstates.AbstractDetailCardSide;
import com.ixnerex.account.ui.trips.viewstates.ClickCardListener;
import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.commons.android.utils.AirlineResourcesLocator;

import java.util.Date;
import java.util.List;

public class FlightDetailCardSide extends AbstractDetailCardSide {

    private TextView flightDepartureDate;
    private TextView flightArrivalDate;
    private TextView flightTime;
    private ImageView carrierImage;
    /**
     * Holds one PassengerView row per passenger, used only when there are one or two passengers.
     */
    private LinearLayout passengersContainer;
    private TextView passengerCount;
    /**
     * Summary block with the passenger count and the button that opens the dialog, used only when
     * there are more than two passengers.
     */
    private LinearLayout passengersModal;
    private Button morePassengersButton;

    @Override
    public void findLayoutViews(View containerView) {
        // The superclass looks up its own views first, and the fields below are then cached from
        // the same container.
        super.findLayoutViews(containerView);
        flightDepartureDate = (TextView) containerView.findViewById(R.id.flightDetailDepartureDate);
        flightArrivalDate = (TextView) containerView.findViewById(R.id.flightDetailArrivalDate);
        flightTime = (TextView) containerView.findViewById(R.id.flightDetailFlightDuration);
        carrierImage = (ImageView) containerView.findViewById(R.id.flightDetailCarrierImage);
        passengerCount = (TextView) containerView.findViewById(R.id.flightDetailPassengersCount);
        morePassengersButton = (Button) containerView.findViewById(R.id.flightDetailPassengersButton);
        passengersModal = (LinearLayout) containerView.findViewById(R.id.flightDetailPassengersModal);
        passengersContainer = (LinearLayout) containerView.findViewById(R.id.flightDetailPassengersContainer);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.acc_trip_flight_detail_layout;
    }

    @Override
    public void populateBody(ReservationItem reservationItem, ClickCardListener clickCardListener,
            AbstractFlipperRecyclerViewHolder abstractViewHolderSide) {
        // Precondition: the item must be a FlightSegmentInformation, otherwise this cast throws
        // ClassCastException.
        FlightSegmentInformation flightSegmentInformation = (FlightSegmentInformation) reservationItem;
        RouteSegment routeSegment = flightSegmentInformation.getSegment();
        List<Pax> paxes = flightSegmentInformation.getFlightReservation().getPaxes();
        // Without a route segment all four flight views are hidden together. With one, each
        // schedule date is shown or hidden on its own.
        if (routeSegment != null) {
            if (routeSegment.getDepartureSchedule() != null) {
                Date departureDate = routeSegment.getDepartureSchedule().getDate();
                flightDepartureDate.setVisibility(View.VISIBLE);
                flightDepartureDate.setText(AccountDateUtils.formatDashboardDateWithTime(departureDate));
            } else {
                flightDepartureDate.setVisibility(View.GONE);
            }
            if (routeSegment.getArrivalSchedule() != null) {
                Date arrivalDate = routeSegment.getArrivalSchedule().getDate();
                flightArrivalDate.setVisibility(View.VISIBLE);
                flightArrivalDate.setText(AccountDateUtils.formatDashboardDateWithTime(arrivalDate));
            } else {
                flightArrivalDate.setVisibility(View.GONE);
            }
            // Duration and carrier icon are shown whenever a segment exists, with no separate null
            // check.
            flightTime.setVisibility(View.VISIBLE);
            // The duration arrives as a string and is parsed here, so a non-numeric value throws
            // NumberFormatException.
            flightTime.setText(AccountDateUtils.formatFlightDuration(Integer.parseInt(routeSegment.getDuration())));
            AirlineResourcesLocator airlineResourcesLocator = new AirlineResourcesLocator();
            carrierImage.setVisibility(View.VISIBLE);
            // A new locator is created on every bind, and the icon is chosen by the marketing
            // carrier's code.
            carrierImage.setImageResource(airlineResourcesLocator.getAirlineIconIdWithDefault(routeSegment.getMarketingCarrier().getCode()));
        } else {
            flightDepartureDate.setVisibility(View.GONE);
            flightArrivalDate.setVisibility(View.GONE);
            flightTime.setVisibility(View.GONE);
            carrierImage.setVisibility(View.GONE);
        }

        // A null or empty passenger list hides both the inline list and the summary block.
        if (paxes != null && paxes.size() > 0) {
            // Clears rows added by an earlier call so that populating the card again does not
            // duplicate passengers.
            passengersContainer.removeAllViews();
            // Example: two passengers give two inline rows, while three passengers hide the rows
            // and show the summary with a count of 3.
            if (paxes.size() > 2) {
                passengersContainer.setVisibility(View.GONE);
                passengersModal.setVisibility(View.VISIBLE);
                populateModalPassengers(paxes);
            } else {
                passengersContainer.setVisibility(View.VISIBLE);
                passengersModal.setVisibility(View.GONE);
                for (Pax passenger : paxes) {
                    // Each row hides its name or identification line on its own when that data is
                    // null.
                    passengersContainer.addView(new PassengerView(context, passenger.getFullName(), passenger.getIdentificationType(),
                            passenger.getIdentificationCode()));
                }
            }
        } else {
            passengersContainer.setVisibility(View.GONE);
            passengersModal.setVisibility(View.GONE);
        }
    }

    /**
     * The count text is formatted from the list size. The click listener is replaced on every
     * call, so the button always refers to the most recently bound list.
     */
    private void populateModalPassengers(final List<Pax> paxes) {
        passengerCount.setText(String.format(context.getString(R.string.accTripDetailPassengers), paxes.size()));
        morePassengersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each click rather than kept between clicks.
                createPassengerDialog(paxes).show();
            }
        });
    }

    private AlertDialog createPassengerDialog(final List<Pax> paxes) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null root because the dialog supplies the parent through setView.
        View dialogLayout = inflater.inflate(R.layout.acc_trip_detail_dialog_layout, null);

        RecyclerView passengersRecyclerView = (RecyclerView) dialogLayout.findViewById(R.id.detailList);
        // The dialog's list never changes size while it is open.
        passengersRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        passengersRecyclerView.setLayoutManager(layoutManager);
        passengersRecyclerView
                .setAdapter(new PassengersDialogAdapter(paxes));

        return new AlertDialog.Builder(context)
                .setTitle(R.string.accTripPassengerDetail)
                .setView(dialogLayout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The only button just closes the dialog.
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * A non-static inner class so it can reach the outer card's context for string resources.
     */
    private class PassengersDialogAdapter extends RecyclerView.Adapter<PassengersDialogAdapter.PassengersViewHolder> {

        private List<Pax> paxes;

        public PassengersDialogAdapter(List<Pax> paxes) {
            this.paxes = paxes;
        }

        @Override
        public PassengersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated against the parent with attachToRoot false, because
            // RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.acc_trip_flight_detail_pax_dialog_item, parent, false);
            return new PassengersViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PassengersViewHolder holder, int position) {
            final Pax pax = paxes.get(position);
            // The title is formatted with position + 1, so the first row gets 1. It is set even
            // when the entry itself is null.
            holder.paxTitle.setText(context.getResources().getString(R.string.accTripPassenger, position + 1));
            // A null list entry hides both the name and the identification line, leaving only the
            // numbered title.
            if (paxes.get(position) != null) {
                if (pax.getFullName() != null) {
                    holder.paxName.setVisibility(View.VISIBLE);
                    holder.paxName.setText(pax.getFullName());
                } else {
                    holder.paxName.setVisibility(View.GONE);
                }

                // Only the code is required here; a missing type becomes an empty string. For
                // example, code "A1" with no type shows " A1". The inline PassengerView instead
                // requires both.
                if (pax.getIdentificationCode() != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(pax.getIdentificationType() != null ? pax.getIdentificationType() : "")
                            .append(" ").append(paxes.get(position).getIdentificationCode());
                    holder.paxId.setVisibility(View.VISIBLE);
                    holder.paxId.setText(stringBuilder.toString());
                } else {
                    holder.paxId.setVisibility(View.GONE);
                }
            } else {
                holder.paxId.setVisibility(View.GONE);
                holder.paxName.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // One row per list entry, null entries included.
            return paxes.size();
        }

        /**
         * Caches the three text views of a dialog row so binding does not look them up again.
         */
        public class PassengersViewHolder extends RecyclerView.ViewHolder {

            TextView paxTitle;
            TextView paxName;
            TextView paxId;

            PassengersViewHolder(View itemView) {
                super(itemView);
                paxTitle = (TextView) itemView.findViewById(R.id.accTripFlightDetailPaxDialogItemTitle);
                paxName = (TextView) itemView.findViewById(R.id.accTripFlightDetailPaxDialogItemName);
                paxId = (TextView) itemView.findViewById(R.id.accTripFlightDetailPaxDialogItemId);
            }
        }
    }

    /**
     * Self-inflating row used by the inline passenger list; it is static and takes its context as
     * a parameter.
     */
    public static class PassengerView extends LinearLayout {

        private static final int LAYOUT_ID = R.layout.acc_trip_flight_detail_passenger_item;

        /**
         * The XML-inflation constructor does not call init, so no item layout is inflated and no
         * text is set.
         */
        public PassengerView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public PassengerView(Context context, String passengerFullName, String passengerIdentificationType, String passengerIdentificationCode) {
            super(context);
            init(context, passengerFullName, passengerIdentificationType, passengerIdentificationCode);
        }

        private void init(Context context, String passengerFullName, String passengerIdentificationType, String passengerIdentificationCode) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot true adds the layout's views directly into this LinearLayout.
            layoutInflater.inflate(LAYOUT_ID, this, true);
            // Full width and content height inside the parent LinearLayout.
            setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            TextView flightPassengerName = (TextView) findViewById(R.id.flightPassengerName);
            TextView flightPassengerIdentification = (TextView) findViewById(R.id.flightPassengerIdentification);
            if (passengerFullName != null) {
                flightPassengerName.setVisibility(View.VISIBLE);
                flightPassengerName.setText(passengerFullName);
            } else {
                flightPassengerName.setVisibility(View.GONE);
            }

            // The identification line is shown only when both type and code are present and is
            // joined as "type code".
            if (passengerIdentificationType != null && passengerIdentificationCode != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(passengerIdentificationType).append(" ").append(passengerIdentificationCode);
                flightPassengerIdentification.setVisibility(View.VISIBLE);
                flightPassengerIdentification.setText(stringBuilder.toString());
            } else {
                flightPassengerIdentification.setVisibility(View.GONE);
            }
        }

    }
}
