/*
 * A hotel payment option row for options with interest. It uses its own layout, shows Cft, adds no
 * cash for pay-at-destination and merges quantity with price. Both constructors set these flags in
 * init, after the base constructor returns.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.gm.despegar.R;

public class BookingStandardWithInterestPaymentOptionView extends AbstractBookingPaymentOptionRowView {

    public BookingStandardWithInterestPaymentOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookingStandardWithInterestPaymentOptionView(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.setAddCashForPayAtDestination(false);
        this.setMergeQuantityAndPriceEnabled(true);
        this.setShowCftEnabled(true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.booking_hotel_with_interest_payment_option_view;
    }
}
