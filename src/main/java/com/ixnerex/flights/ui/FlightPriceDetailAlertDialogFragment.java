/*
 * Shows a price breakdown in an alert dialog with an accept button. show passes configuration,
 * price info, currency and validating carrier as arguments and skips opening if a dialog with the
 * class tag is already present. onCreate reads them into fields. createContentView wraps price
 * info and currency in a FlightBookingPriceCalculator and hands it, with the country type,
 * configuration and carrier, to the inflated prices view. The dialog reports itself under a fixed
 * screen name and is resized in onStart.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.booking.FlightBookingPriceCalculator;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.flights.ui.booking.FlightBookingPricesView;

public class FlightPriceDetailAlertDialogFragment extends AlertDialogFragment {

    /**
     * Screen name given to show for tracking, separate from the class simple name used as the
     * fragment tag.
     */
    private static final String FLIGHT_PRICE_DETAIL_SCREEN_VIEW_NAME = "FlightPriceDetailDialogFragment";
    private static final String VALIDATING_CARRIER = "validatingCarrier";
    private static final String CURRENCY_INFO_EXTRA = "currencyInfoExtra";

    private PriceInfo priceInfo;
    private CurrencyInfo currency;
    private CurrentConfiguration currentConfiguration;
    private String validatingCarrier;

    public static void show(Fragment targetFragment, CurrentConfiguration currentConfiguration, PriceInfo priceInfo, ICurrency currency, String validatingCarrier) {
        FragmentManager fm = targetFragment.getFragmentManager();
        if (fm.findFragmentByTag(FlightPriceDetailAlertDialogFragment.class.getSimpleName()) == null) {
            FlightPriceDetailAlertDialogFragment flightPriceDetailAlertDialogFragment = new FlightPriceDetailAlertDialogFragment();
            flightPriceDetailAlertDialogFragment.setTargetFragment(targetFragment, 0);
            flightPriceDetailAlertDialogFragment.addParameter("currentConfiguration", currentConfiguration);
            flightPriceDetailAlertDialogFragment.addParameter("flightPriceInfoExtra", priceInfo);
            flightPriceDetailAlertDialogFragment.addParameter(CURRENCY_INFO_EXTRA, currency);
            flightPriceDetailAlertDialogFragment.addParameter(VALIDATING_CARRIER, validatingCarrier);
            // Title from a resource, no message resource (0), and accept as the positive button
            // text.
            show(targetFragment.getActivity(), flightPriceDetailAlertDialogFragment, R.string.flgRedesignFlightPriceDetailDialogTitle, 0, R.string.accept, 0, true, true,
                    FLIGHT_PRICE_DETAIL_SCREEN_VIEW_NAME);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        this.priceInfo = (PriceInfo) getArgument("flightPriceInfoExtra");
        // The currency is cast to CurrencyInfo, so show must receive that ICurrency
        // implementation.
        this.currency = (CurrencyInfo) getArgument(CURRENCY_INFO_EXTRA);
        this.validatingCarrier = (String) getArgument(VALIDATING_CARRIER);
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View flightPriceDetailView = inflater.inflate(R.layout.flg_redesign_flight_price_detail_dialog_fragment, null);
        // Only price info and currency feed the calculator; both other inputs are null.
        FlightBookingPriceCalculator priceCalculator = new FlightBookingPriceCalculator(priceInfo, null, currency, null);

        FlightBookingPricesView flightAvailabilityPricesView = (FlightBookingPricesView) flightPriceDetailView.findViewById(R.id.flightBookingDetails);
        // currentConfiguration must be non-null here, since its country type is read directly.
        flightAvailabilityPricesView.setContent(priceCalculator, currentConfiguration.getCountryType(), currentConfiguration, validatingCarrier);

        return flightPriceDetailView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same width adjustment as the route details dialog, done once the dialog exists.
        if (getDialog() != null) {
            adjustDialogWidth(getDialog(), R.dimen.flgRedesignFlightDetailDialogSuggestedWidth);
        }
    }

    @Override
    public Boolean shouldTrackOnFragmentStart() {
        return true;
    }

}
