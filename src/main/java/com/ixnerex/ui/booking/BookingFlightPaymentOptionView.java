/*
 * Shows one flight payment option row with its own layout, and turns off cash for
 * pay-at-destination, the CFT display and merged quantity and price in the base row.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.gm.despegar.R;

public class BookingFlightPaymentOptionView extends AbstractBookingPaymentOptionRowView {

    public BookingFlightPaymentOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookingFlightPaymentOptionView(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.booking_flight_payment_option_view;
    }
    
    /**
     * Both constructors call this after the base constructor, so these flags are set before the
     * row is used.
     */
    private void init() {
        setAddCashForPayAtDestination(false);
        setShowCftEnabled(false);
        setMergeQuantityAndPriceEnabled(false);
    }

}
