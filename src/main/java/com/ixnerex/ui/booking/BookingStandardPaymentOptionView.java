/*
 * A hotel payment option row on the plain layout. Its setup adds cash for pay-at-destination,
 * keeps Cft hidden and merges quantity with price, which is the reverse of the with-interest row
 * on the first two flags.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.gm.despegar.R;

public class BookingStandardPaymentOptionView extends AbstractBookingPaymentOptionRowView {

    public BookingStandardPaymentOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookingStandardPaymentOptionView(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.setAddCashForPayAtDestination(true);
        this.setShowCftEnabled(false);
        this.setMergeQuantityAndPriceEnabled(true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.booking_hotel_payment_option_view;
    }
}
