/*
 * Hosts BookingFlightPriceJumpFragment, the screen that asks whether to accept a repriced flight
 * booking. start packs the whole booking context into intent extras under the key constants
 * declared here, which the fragment reads back by the same names. Back and the toolbar home button
 * are both sent to the fragment, so leaving the screen always declines the new price through the
 * booking use case.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.ui.AbstractBookingActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.booking.LocationRequirement;
import com.ixnerex.flights.domain.booking.RepriceInfo;
import com.ixnerex.flights.domain.keeper.FlightInputDefinitionMetadata;
import com.ixnerex.flights.domain.keeper.Price;

import java.util.List;

public class FlightBookingPriceJumpActivity extends AbstractBookingActivity {

    /**
     * Keys shared with BookingFlightPriceJumpFragment. Changing a value here changes what the
     * fragment reads, since both sides use these constants.
     */
    public static final String FLIGHT_SEARCH_EXTRA = "flightSearchExtra";
    public static final String FLIGHT_AVAILABILITY_EXTRA = "flightAvailabilityExtra";
    public static final String FLIGHT_OUTBOUND_CHOICE_EXTRA = "flightOutboundChoiceExtra";
    public static final String FLIGHT_INBOUND_CHOICE_EXTRA = "flightInboundChoiceExtra";
    public static final String FLIGHT_SELECTED_PAYMENT_EXTRA = "flightSelectedPaymentExtra";
    /**
     * This value does not follow the "Extra" suffix pattern; it works because both sides use the
     * constant.
     */
    public static final String FLIGHT_SELECTED_PAYMENT_OPTION_EXTRA = "flightBookingSelectedPaymentOption";
    public static final String FLIGHT_BOOKING_SELECTED_MAIL_EXTRA = "flightBookingSelectedMailExtra";
    public static final String FLIGHT_DEFINITION_EXTRA = "flightDefinitionExtra";
    public static final String FLIGHT_LOCATION_REQUIREMENT_EXTRA = "flightLocationRequirementExtra";
    public static final String FLIGHT_INSURANCE_PRICE_EXTRA = "flightInsurancePriceExtra";
    public static final String FLIGHT_HAS_INSURANCE_COST = "flightHasInsuranceCostExtra";
    public static final String FLIGHT_PRICE_JUMP_INFO_EXTRA = "flightPriceJumpInfoExtra";
    public static final String FLIGHT_DISCOUNT_EXTRA = "flightDiscountExtra";
    public static final String FLIGHT_CHECKOUT_ID_EXTRA = "flightCheckoutIdPriceJumpExtra";
    /**
     * The principal passenger key is not among these constants; start and the fragment both use
     * the literal "principalPassengerExtra".
     */
    public static final String FLIGHT_SHOW_WORLD_PAY_WARNING_MESSAGE_EXTRA = "showWorldPayWarningMessage";

    /**
     * Every argument is stored as an extra, including the reprice info and the checkout id from
     * the price-jump response. The fragment needs repriceInfo for every price it displays and
     * passes the checkout id to the use case.
     */
    public static void start(Context context, FlightSearchBase flightSearch, IBaseFlightAvailability flightAvailability,
            FlightInputDefinitionMetadata flightDefintiion, NormalizedPayment selectedPayment,
            NormalizedPaymentOption bookingSelectedPaymentOption, Integer outboundChoice, Integer inboundChoice,
            String bookingSelectedMail, ITraveller principalPassenger, LocationRequirement locationRequirement,
            IDiscount appliedDiscount, Price insurancePrice, boolean hasInsuranceCosts, RepriceInfo repriceInfoPriceJump, String checkoutIdPriceJump,
            Boolean showWorldPayWarningMessage) {
        Intent intent = new Intent(context, FlightBookingPriceJumpActivity.class);
        intent.putExtra(FLIGHT_SEARCH_EXTRA, flightSearch);
        intent.putExtra(FLIGHT_AVAILABILITY_EXTRA, flightAvailability);
        intent.putExtra(FLIGHT_DEFINITION_EXTRA, flightDefintiion);
        intent.putExtra(FLIGHT_SELECTED_PAYMENT_EXTRA, selectedPayment);
        intent.putExtra(FLIGHT_SELECTED_PAYMENT_OPTION_EXTRA, bookingSelectedPaymentOption);
        intent.putExtra(FLIGHT_OUTBOUND_CHOICE_EXTRA, outboundChoice);
        intent.putExtra(FLIGHT_INBOUND_CHOICE_EXTRA, inboundChoice);
        intent.putExtra(FLIGHT_BOOKING_SELECTED_MAIL_EXTRA, bookingSelectedMail);
        intent.putExtra("principalPassengerExtra", principalPassenger);
        intent.putExtra(FLIGHT_LOCATION_REQUIREMENT_EXTRA, locationRequirement);
        intent.putExtra(FLIGHT_DISCOUNT_EXTRA, appliedDiscount);
        intent.putExtra(FLIGHT_INSURANCE_PRICE_EXTRA, insurancePrice);
        // hasInsuranceCosts arrives as a primitive and is read back by the fragment as a Boolean.
        intent.putExtra(FLIGHT_HAS_INSURANCE_COST, hasInsuranceCosts);
        intent.putExtra(FLIGHT_PRICE_JUMP_INFO_EXTRA, repriceInfoPriceJump);
        intent.putExtra(FLIGHT_CHECKOUT_ID_EXTRA, checkoutIdPriceJump);
        intent.putExtra(FLIGHT_SHOW_WORLD_PAY_WARNING_MESSAGE_EXTRA, showWorldPayWarningMessage);
        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return BookingFlightPriceJumpFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return FlightsAppModule.PRODUCTS_FLIGHTS;
    }

    /**
     * super.onBackPressed is not called, so back never closes this activity directly. The fragment
     * declines the price, and its use case callback opens the flight list.
     */
    @Override
    public void onBackPressed() {
        ((BookingFlightPriceJumpFragment) getFragment()).onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean aux = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes through the same decline path as the back key.
                onBackPressed();
                aux = true;
                break;
            default:
                aux = super.onOptionsItemSelected(item);
                break;
        }
        return aux;
    }
}
