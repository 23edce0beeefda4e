/*
 * Opens the hotel booking confirmation screen and hosts HotelBookingThanksFragment inside it.
 * start packs the search, booking response, room availability, fees, passenger names, price info,
 * payment, discount and a warning flag into intent extras, and the fragment reads them back by the
 * same keys. Some keys are literal strings and others are constants from the fragment, so a key
 * renamed on one side must also change on the other. When the activity is created it turns on
 * promotion loading, but only if the promotions module is available.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.MethodPaymentAdditionalWarning;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.ui.AbstractBackToHomeActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.HotelBookingResponse;
import com.ixnerex.hotels.domain.booking.PriceInfo;
import com.ixnerex.promotions.PromotionsApi;

import java.io.Serializable;
import java.util.List;

public class HotelBookingThanksActivity extends AbstractBackToHomeActivity {
    
    /**
     * Every argument becomes an extra under a key that HotelBookingThanksFragment.onCreate reads
     * back with getArgument.
     */
    public static void start(Context context, HotelSearch hotelSearch, HotelBookingResponse booking,
                             HotelAvailabilityDetailMapi hotelAvailabilityDetail, MethodPaymentAdditionalWarning hotelAditionalFees,
                             List<String> passengerNames, PriceInfo hotelBookingInfo, NormalizedPayment hotelPayment, IDiscount discount,
                             Boolean showWorldPayWarningMessage) {
        Intent intent = new Intent(context, HotelBookingThanksActivity.class);
        intent.putExtra("hotelSearchExtra", hotelSearch);
        intent.putExtra(HotelBookingThanksFragment.BOOKING_EXTRA, booking);
        intent.putExtra("hotelAvailabilityDetailExtra", hotelAvailabilityDetail);
        intent.putExtra(HotelBookingThanksFragment.HOTEL_ADITIONAL_FEES_EXTRA, hotelAditionalFees);
        // The cast selects the Serializable overload of putExtra, so the list instance passed in
        // must itself be serializable for the extra to be written.
        intent.putExtra(HotelBookingThanksFragment.PASSENGER_NAMES_EXTRA, (Serializable) passengerNames);
        intent.putExtra("hotelPriceInfo", hotelBookingInfo);
        intent.putExtra("selectedPayment", hotelPayment);
        intent.putExtra(HotelBookingThanksFragment.DISCOUNT_EXTRA, discount);
        intent.putExtra(HotelBookingThanksFragment.SHOW_WORLD_PAY_WARNING_MESSAGE_EXTRA, showWorldPayWarningMessage);
        context.startActivity(intent);
    }

    /**
     * Returning false here and in isInterruptibleForForceUpdate keeps this confirmation screen out
     * of both interruption flows.
     */
    @Override
    public boolean isInterruptibleForMaintenance() {
        return false;
    }

    @Override
    public boolean isInterruptibleForForceUpdate() {
        return false;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HotelBookingThanksFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // No related product types are reported for this screen.
        return null;
    }
    
    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        
        // The promotions module may be absent, so its manager is only reached after isAvailable
        // returns true.
        if(PromotionsApi.isAvailable()) {
            PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
        }
    }
    
}
