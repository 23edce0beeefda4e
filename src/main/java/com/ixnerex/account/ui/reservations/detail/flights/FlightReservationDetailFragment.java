/*
 * Flight variant of the reservation detail screen: it supplies the flight layout, menu resource
 * and FlightFullDetailReservationUseCase, and extends the base drawing and menu. After the base
 * state banner, updateView lists the passengers and shows the total price only when the use case's
 * currency matches the reservation's currency code. When the flights module is available it also
 * rebuilds the segment view, adding a flight-status link if the travel kit is available and the
 * reservation is not in the canceling state. The special-request item opens
 * SpecialRequestListActivity with data from the loaded reservation and is visible only once
 * content is loaded.
 */
package com.ixnerex.account.ui.reservations.detail.flights;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.commons.ItineraryType;
import com.ixnerex.account.domain.reservations.fulldetail.ITransactionTimeLine;
import com.ixnerex.account.domain.reservations.fulldetail.flights.Charge;
import com.ixnerex.account.domain.reservations.fulldetail.flights.FlightFullDetailReservation;
import com.ixnerex.account.domain.reservations.fulldetail.flights.FlightFullReservationStateColor;
import com.ixnerex.account.domain.reservations.specialrequests.flights.Transaction;
import com.ixnerex.ui.mydespegar.reservations.TravellersDetailView;
import com.ixnerex.account.ui.reservations.specialrequests.SpecialRequestListActivity;
import com.ixnerex.account.usecase.reservations.fulldetail.AbstractReservationDetailUseCase;
import com.ixnerex.account.usecase.reservations.fulldetail.flights.FlightFullDetailReservationUseCase;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.IShowFlightStatusClickListener;
import com.ixnerex.flights.api.ui.AbstractFlightDetailsContainerView;
import com.ixnerex.travelkit.TravelKitApi;

import java.util.Date;

public class FlightReservationDetailFragment extends AbstractReservationDetailsFragment {

    @Override
    public Integer getMenuResourceId() {
        return R.menu.acc_flight_detail_menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults to handled; only ids other than specialRequest and skypeCallIcon fall through
        // to the superclass result.
        boolean handled = true;
        int i = item.getItemId();
        if (i == R.id.specialRequest) {
            // The cast holds because createReservationDetailUseCase returns the flight use case.
            // The item is only visible after a load, so a reservation is present here.
            FlightFullDetailReservation flightReservation = (FlightFullDetailReservation) reservationDetailUseCase.getReservation();
            SpecialRequestListActivity.start(getActivity(), currentConfiguration, Transaction.buildTransaction(flightReservation), flightReservation.getTransactionTimeline().isCanceled(),
                    flightReservation.getInitialDate(), flightReservation.getAllowedOperations(), flightReservation.getPassengers());
        } else if (i == R.id.skypeCallIcon) {
            makeSkypeCallFromActionBar();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.acc_flight_reservation_detail_fragment;
    }

    @Override
    protected AbstractReservationDetailUseCase createReservationDetailUseCase() {
        return new FlightFullDetailReservationUseCase();
    }

    @Override
    public void onPrepareAppBarOptionsMenu(Menu menu) {
        super.onPrepareAppBarOptionsMenu(menu);
        MenuItem menuItemSpecialrequest = menu.findItem(R.id.specialRequest);
        // Shown together with the loaded content; the base class has already set the refresh
        // item's visibility.
        menuItemSpecialrequest.setVisible(isContentLoaded());
    }

    @Override
    protected void updateView() {
        // The base call draws the banner only when a state exists, but the rest of this method
        // runs either way and assumes a loaded reservation.
        super.updateView();
        ITransactionTimeLine transactionTimeline = reservationDetailUseCase.getReservation().getTransactionTimeline();
        FlightFullDetailReservation flightReservation = (FlightFullDetailReservation) reservationDetailUseCase.getReservation();
        TravellersDetailView passengersDetailView = (TravellersDetailView) findView(R.id.travellersDetail);
        passengersDetailView.setContent(TravellerDetailViewHelper.formatPassengersList(flightReservation.getPassengers()), R.string.accPassengers);
        findView(R.id.travellersContainer).setVisibility(View.VISIBLE);

        ICurrency currency = reservationDetailUseCase.getCurrency();
        // The price is shown only when the currencies match: for example, a use-case currency with
        // id USD and a reservation in ARS leave the total section hidden. When shown, it is the
        // currency mask plus a space, then the total without decimals.
        if ((currency != null) && currency.getId().equals(flightReservation.getCurrencyCode())) {
            Charge charge = flightReservation.getCharge();
            TextView currencySymbol = (TextView) findView(R.id.totalPriceCurrency);
            currencySymbol.setText(currency.getMask() + " ");
            TextView totalPrice = (TextView) findView(R.id.totalPrice);
            totalPrice.setText(Utils.formatPriceNoDecimals(charge.getTotal()));
            ((FrameLayout) findView(R.id.totalArrow)).setVisibility(View.VISIBLE);
            ((RelativeLayout)findView(R.id.totalList)).setVisibility(View.VISIBLE);
        }

        // Flight segments are drawn only when the flights module is available. Any previous container
        // view is replaced on each updateView call.
        if (FlightsApi.isAvailable()) {
            AbstractFlightDetailsContainerView flightDetailContentView = FlightsApi.get().getFlightDetailsContainerView(getActivity());
            ViewGroup reservationDetailContainer = (ViewGroup) findView(R.id.reservationFlightDetailContainer);
            reservationDetailContainer.removeAllViews();
            reservationDetailContainer.addView(flightDetailContentView);
            // Stays null, meaning no flight-status link, when there is no timeline, when the
            // flight is in the canceling state, or when the travel kit module is unavailable.
            IShowFlightStatusClickListener showFlightStatusClickListener = null;
            if ((transactionTimeline != null) && (!transactionTimeline.hasReservationState(FlightFullReservationStateColor.CANCELING_FLIGHT)) && TravelKitApi.isAvailable()) {
                showFlightStatusClickListener = new IShowFlightStatusClickListener() {

                    @Override
                    public void onShowFlightStatusClick(IAirline airline, String flightNumber, Date departureDate) {
                        TravelKitApi.get().startFlightStatusActivity(getActivity(), currentConfiguration, airline.getId(), airline.getName(), flightNumber, departureDate);
                    }
                };
            }
            // The first argument is true only for a multi-trip itinerary.
            flightDetailContentView.build(ItineraryType.MULTI_TRIP.equals(flightReservation.getItineraryType()), flightReservation.getFlightAvailability(), null, null, false, showFlightStatusClickListener);
        }
    }

}
