/*
 * Shows a flight reservation. It builds on the base detail screen and adds the passenger list, a
 * total price and the flight route. The total price appears only when the use case's currency
 * matches the reservation's currency code. A second use case, the flight tracker search, is
 * started from the route view's status button. Its listener opens the tracker result screen. The
 * fragment also adds a special-request menu item, which appears only once content is loaded.
 */
package com.ixnerex.ui.mydespegar.reservations;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.domain.flight.Airline;
import com.ixnerex.core.usecase.flighttracker.FlightTrackerSearchUseCase;
import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.ixnerex.domain.flight.booking.FlightBookingPriceCalculator;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.domain.mydespegar.ReservationState;
import com.ixnerex.domain.mydespegar.Transaction;
import com.ixnerex.domain.mydespegar.TransactionTimeline;
import com.ixnerex.domain.mydespegar.flights.FlightReservation;
import com.ixnerex.ui.flight.FlightDetailsContainerView;
import com.ixnerex.ui.flight.booking.FlightRouteView;
import com.ixnerex.ui.flight.tracker.FlightTrackerResultActivity;
import com.ixnerex.ui.mydespegar.reservations.specialrequests.SpecialRequestListActivity;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.Date;

public class FlightReservationDetailFragment extends AbstractReservationDetailsFragment {

    /**
     * Created in onCreate. Its airline, flight number and date are set in the route view's click
     * listener just before it runs.
     */
    private FlightTrackerSearchUseCase flightTrackerSearchUseCase;

    /**
     * Registered for the tracker search on resume and removed on pause, alongside the base
     * fragment's use case.
     */
    private FlightTrackerSearchUseCaseListener flightTdeatilsUseCaseListener = new FlightTrackerSearchUseCaseListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flightTrackerSearchUseCase = new FlightTrackerSearchUseCase();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The base menu is inflated first, and this adds the flight-specific items after it.
        inflater.inflate(R.menu.mydespegar_flight_detail_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the items handled here. Any other item goes to the superclass.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.skypeCallIcon:
                makeSkypeCallFromActionBar();
                break;
            case R.id.specialRequest:
                // The item is only visible once the state label is shown, which requires a
                // non-null timeline. That is what allows isCanceled to be read here without a
                // check.
                SpecialRequestListActivity.start(getActivity(), currentConfiguration, Transaction.buildTransaction(reservationDetailUseCase.getReservation()), 
                        reservationDetailUseCase.getReservation().getTransactionTimeline().isCanceled(), reservationDetailUseCase.getReservation().getInitialDate());
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    protected int getLayoutResId() {
        return R.layout.mydespegar_flight_info_fragment;
    }

    public void onResume() {
        super.onResume();
        onResumeUseCase(flightTrackerSearchUseCase, flightTdeatilsUseCaseListener);
    }

    public void onPause() {
        super.onPause();
        onPauseUseCase(flightTrackerSearchUseCase, flightTdeatilsUseCaseListener);
    }

    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuItemSpecialrequest = menu.findItem(R.id.specialRequest);
        // Shown under the same condition as the base refresh item: the state label must be
        // visible.
        menuItemSpecialrequest.setVisible(isContentLoaded());
    }

    @Override
    protected void updateView() {
        // Fills the state label first. Everything below redraws on each finish, once for the cache
        // load and again for the synch.
        super.updateView();
        TransactionTimeline transactionTimeline = reservationDetailUseCase.getReservation().getTransactionTimeline();
        // Assumes the use case's reservation is a FlightReservation.
        FlightReservation flightResservation = (FlightReservation) reservationDetailUseCase.getReservation();
        // Set passengers info
        TravellersDetailView passengersDetailView = (TravellersDetailView) findView(R.id.travellersDetail);
        passengersDetailView.setContent(TravellerDetailViewHelper.formatPassengersList(flightResservation.getPassengers()), R.string.passengers);
        findView(R.id.travellersContainer).setVisibility(View.VISIBLE);

        // Set price info
        Currency currentCurrency = reservationDetailUseCase.getCurrency();
        // The price block runs only when the use case has a currency whose id equals the
        // reservation's currency code. Otherwise totalArrow and totalList keep whatever visibility
        // the layout gives them.
        if (currentCurrency != null && currentCurrency.getId().equals(flightResservation.getCurrencyCode())) {
            PriceInfo priceInfo = flightResservation.getPriceInfo();
            // Sets the currency on the reservation's price info before the calculator reads it.
            priceInfo.setCurrency(new CurrencyInfo(currentCurrency));
            FlightBookingPriceCalculator flightBookingPriceCalculator = new FlightBookingPriceCalculator(priceInfo, null, currentCurrency);
            TextView totalArrowCurrency = (TextView) findView(R.id.totalPriceCurrency);
            totalArrowCurrency.setText(flightBookingPriceCalculator.getCheckoutCurrencyMask() + " ");
            TextView totalArrowPrice = (TextView) findView(R.id.totalPrice);
            // The total is shown without decimals, after the mask set on the line above.
            totalArrowPrice.setText(Utils.formatPriceNoDecimals(flightBookingPriceCalculator.getTotalPrice()));

            FrameLayout totalArrow = (FrameLayout) findView(R.id.totalArrow);
            totalArrow.setVisibility(View.VISIBLE);

            LinearLayout totalList = (LinearLayout) findView(R.id.totalList);
            totalList.setVisibility(View.VISIBLE);
        }
        // Set flight info
        FlightDetailsContainerView flightRouteView = (FlightDetailsContainerView) findView(R.id.flightRouteContainer);
        flightRouteView.setVisibility(View.VISIBLE);
        // The status button is hidden when the timeline contains a cancelled state. When there is
        // no timeline, the button setting is left untouched.
        if (transactionTimeline != null) {
            flightRouteView.setShowFlightStatusButton(!transactionTimeline.hasReservationState(ReservationState.RESERVATION_CANCELLED));
        }
        flightRouteView.setShowFlightStatusClickListener(new FlightRouteView.ShowFlightStatusClickListener() {
            @Override
            public void onShowFlightStatusClick(Airline airline, String flightNumber, Date flightDate) {
                // Stores the tapped flight's details on the tracker use case and runs it. The
                // listener below reads them back when the search finishes.
                flightTrackerSearchUseCase.setAirline(airline);
                flightTrackerSearchUseCase.setFlightNumber(flightNumber);
                flightTrackerSearchUseCase.setFlightDate(flightDate);
                executeUseCase(flightTrackerSearchUseCase);
            }
        });
        // Clears the route views before building them again, so repeated updateView calls do not
        // stack duplicate routes.
        flightRouteView.removeAllViews();
        flightRouteView.build(flightResservation.getItineraryType().getTripType(), flightResservation.getFlightAvailability(), 0, false);
    }

    /**
     * Listener for the tracker search. It opens the results on success and never asks to go back
     * on error.
     */
    private class FlightTrackerSearchUseCaseListener extends AndroidUseCaseListener {

        @Override
        protected ActivityIf getActivityIf() {
            // Assumes the host activity implements ActivityIf.
            return (ActivityIf) getActivity();
        }

        @Override
        public void onFinishUseCase() {
            executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Passes the airline and flight number stored at click time, plus the status
                    // the search returned, then dismisses the loading indicator.
                    FlightTrackerResultActivity.start(getActivity(), currentConfiguration, flightTrackerSearchUseCase.getAirline(), flightTrackerSearchUseCase.getFlightNumber(),
                            flightTrackerSearchUseCase.getFlightStatus());
                    dismissLoading();
                }
            });
        }

        @Override
        public Boolean goBackOnError(AbstractException exception) {
            // Always false, unlike the base connector, which returns true for a failed initial
            // remote load.
            return false;
        }
    }
}
