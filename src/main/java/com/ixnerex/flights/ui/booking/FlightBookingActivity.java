/*
 * Hosts the flight checkout form in BookingFlightFragment, started with the search, the chosen
 * availability, the outbound and inbound choices, and a selected price index. The exit-checkout
 * dialog callbacks are handled by the base activity first and then passed on to the hosted
 * fragment.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.ui.AbstractBookingActivity;
import com.ixnerex.checkout.v1.ui.ExitCheckoutDialog;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;

import java.util.List;

public class FlightBookingActivity extends AbstractBookingActivity {

    public static void start(Context context, FlightSearchBase flightSearch, IBaseFlightAvailability flightAvailability,
            Integer outboundChoice, Integer inboundChoice, Integer selectedItemPriceIndex) {
        // The extras use literal keys, so the fragment must read them by exactly these strings.
        Intent intent = new Intent(context, FlightBookingActivity.class);
        intent.putExtra("flightSearchExtra", flightSearch);
        intent.putExtra("flightAvailability", flightAvailability);
        intent.putExtra("flightOutboundChoice", outboundChoice);
        intent.putExtra("flightInboundChoice", inboundChoice);
        intent.putExtra("selectedItemIndex", selectedItemPriceIndex);
        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return BookingFlightFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return FlightsAppModule.PRODUCTS_FLIGHTS;
    }

    @Override
    public void onExitCheckoutContinueClick() {
        // Runs the base handling first and then forwards the click. The cast requires the hosted
        // fragment to implement ExitCheckoutDialogListener, or it throws ClassCastException.
        super.onExitCheckoutContinueClick();
        ((ExitCheckoutDialog.ExitCheckoutDialogListener) getFragment()).onExitCheckoutContinueClick();
    }

    @Override
    public void onExitCheckoutCancelClick() {
        super.onExitCheckoutCancelClick();
        ((ExitCheckoutDialog.ExitCheckoutDialogListener) getFragment()).onExitCheckoutCancelClick();
    }

    @Override
    public void onDismissDialog() {
        super.onDismissDialog();
        ((ExitCheckoutDialog.ExitCheckoutDialogListener) getFragment()).onDismissDialog();
    }
}
