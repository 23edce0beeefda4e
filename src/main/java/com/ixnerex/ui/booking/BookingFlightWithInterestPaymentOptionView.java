/*
 * Shows one flight payment option row that includes interest. It uses its own layout and turns on
 * the CFT display, while cash for pay-at-destination and merged quantity and price stay off.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.gm.despegar.R;

public class BookingFlightWithInterestPaymentOptionView extends AbstractBookingPaymentOptionRowView {

    public BookingFlightWithInterestPaymentOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);  
        init();        
    }

    public BookingFlightWithInterestPaymentOptionView(Context context) {
        super(context);
        init();
    }
    
    /**
     * Apart from the layout, this differs from the plain flight row only in the CFT flag.
     */
    private void init() {
        setAddCashForPayAtDestination(false);
        setMergeQuantityAndPriceEnabled(false);
        setShowCftEnabled(true);
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.booking_flight_with_interest_payment_option_view;
    }
    
}
