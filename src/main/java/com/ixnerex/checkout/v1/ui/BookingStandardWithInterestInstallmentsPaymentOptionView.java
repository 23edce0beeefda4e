/*
 * Payment option row for standard installments with interest. It supplies its own layout and turns
 * off the cash addition for pay-at-destination in every constructor.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.R;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class BookingStandardWithInterestInstallmentsPaymentOptionView extends AbstractBookingInstallmentsPaymentOptionRowView{

    public BookingStandardWithInterestInstallmentsPaymentOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public BookingStandardWithInterestInstallmentsPaymentOptionView(Context context) {
        super(context);
        init();        
    }
    
    public BookingStandardWithInterestInstallmentsPaymentOptionView(Context context, CurrentConfiguration currentConfiguration) {
        super(context, currentConfiguration);
        init();
    }

    /**
     * Each constructor calls this after super, so an override changes the setting for all three
     * construction paths.
     */
    protected void init() {
        setAddCashForPayAtDestination(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chk_booking_standard_with_interest_payment_option_view;
    }

}
