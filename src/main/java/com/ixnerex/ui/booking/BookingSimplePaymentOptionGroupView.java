/*
 * A payment option group view with no layout and no child container of its own. Both resource-id
 * hooks return 0, and every other behaviour comes from AbstractBookingPaymentOptionGroupView.
 */
package com.ixnerex.ui.booking;


import android.content.Context;
import android.util.AttributeSet;

public class BookingSimplePaymentOptionGroupView extends AbstractBookingPaymentOptionGroupView {

    public BookingSimplePaymentOptionGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookingSimplePaymentOptionGroupView(Context context) {
        super(context);
    }

    @Override
    protected int getChildrenViewGroupResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }
}
