/*
 * Payment option row that adds nothing to AbstractBookingPaymentOptionRowView except the layout it
 * inflates. Both constructors pass straight to that base.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.gm.despegar.R;

public class BookingDefaultPaymentOptionView extends AbstractBookingPaymentOptionRowView {

    public BookingDefaultPaymentOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookingDefaultPaymentOptionView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.booking_default_payment_option_view;
    }

}
