/*
 * Opens the flight booking confirmation screen. start packs the booking data into Intent extras,
 * and the activity hosts FlightBookingThanksFragment through getFragmentClass. That fragment reads
 * each extra back by the same key, some written as literals here and some as its constants. The
 * activity also declines maintenance and forced-update interruptions, and enables promotion
 * loading when the promotions module is available.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.ui.AbstractBackToHomeActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.booking.LocationRequirement;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.flights.domain.keeper.Price;
import com.ixnerex.promotions.PromotionsApi;

import java.util.List;

public class FlightBookingThanksActivity extends AbstractBackToHomeActivity {

    /**
     * start takes its arguments in a different order from buildCommonIntentFields and reorders
     * them in the call. For example, priceInfo moves near the end, so argument positions must be
     * checked when either signature changes.
     */
    public static void start(Context context, FlightSearchBase flightSearchBase, IBaseFlightAvailability flightAvailabilityBase,
            PriceInfo priceInfo, String idCro, boolean isTicketed, NormalizedPayment selectedPayment,
            Integer outboundChoice, Integer inboundChoice, String selectedMail, ITraveller principalPassengerExtra,
            IDiscount discount, Price insurancePrice, Boolean includeInsurance, LocationRequirement locationRequirement, Boolean showWorldPayWarningMessage) {
        // The activity is started from the given context with no extra Intent flags.
        Intent intent = buildCommonIntentFields(context, flightSearchBase, flightAvailabilityBase, idCro, isTicketed, selectedPayment, outboundChoice, inboundChoice,
                selectedMail, principalPassengerExtra, locationRequirement, discount, insurancePrice, includeInsurance,priceInfo, showWorldPayWarningMessage);
        context.startActivity(intent);
    }

    private static Intent buildCommonIntentFields(Context context, FlightSearchBase flightSearchBase,
            IBaseFlightAvailability flightAvailability, String idCro, boolean isTicketed,
            NormalizedPayment selectedPayment, Integer outboundChoice, Integer inboundChoice, String selectedMail,
            ITraveller principalPassengerExtra, LocationRequirement locationRequirement, IDiscount discount, Price insurancePrice, Boolean includeInsurance, PriceInfo priceInfo, Boolean showWorldPayWarningMessage) {
        // An explicit Intent aimed at this activity class, so no intent filter is involved.
        Intent intent = new Intent(context, FlightBookingThanksActivity.class);
        // Literal keys must match the strings the fragment passes to getArgument exactly. A typo
        // on either side leaves the fragment reading null.
        intent.putExtra("flightSearchExtra", flightSearchBase);
        intent.putExtra("flightAvailability", flightAvailability);
        intent.putExtra("idCro", idCro);
        intent.putExtra(FlightBookingThanksFragment.TICKETED_EXTRA, isTicketed);
        intent.putExtra("selectedPayment", selectedPayment);
        // Boxed Integer and Boolean values bind to the Serializable putExtra overload instead of
        // being unboxed, so a null choice or flag is stored rather than throwing here.
        intent.putExtra("flightOutboundChoice", outboundChoice);
        intent.putExtra("flightInboundChoice", inboundChoice);
        intent.putExtra(FlightBookingThanksFragment.MAIL_EXTRA, selectedMail);
        intent.putExtra("principalPassengerExtra", principalPassengerExtra);
        intent.putExtra(FlightBookingThanksFragment.LOCATION_REQUERIMENT_EXTRA, locationRequirement);
        intent.putExtra(FlightBookingThanksFragment.DISCOUNT_EXTRA, discount);
        intent.putExtra("flightPriceInsuranceExtra", insurancePrice);
        intent.putExtra("flightIncludeInsuranceExtra", includeInsurance);
        intent.putExtra("flightPriceInfoExtra", priceInfo);
        // The key constant is protected in the fragment, which this class can reach because both
        // share a package.
        intent.putExtra(FlightBookingThanksFragment.SHOW_WORLD_PAY_WARNING_MESSAGE_EXTRA, showWorldPayWarningMessage);
        return intent;
     }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return FlightBookingThanksFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // Returns null rather than an empty list, so callers of getRelatedProductTypes receive
        // null for this screen.
        return null;
    }

    @Override
    public boolean isInterruptibleForMaintenance() {
        // Both interruption checks return false, keeping the confirmation screen up during
        // maintenance or forced-update events.
        return false;
    }

    @Override
    public boolean isInterruptibleForForceUpdate() {
        return false;
    }
    
    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        // The availability check guards PromotionsApi.get(), which is only called when the
        // promotions module reports itself available.
        if (PromotionsApi.isAvailable()) {
            PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
        }
    }

}
