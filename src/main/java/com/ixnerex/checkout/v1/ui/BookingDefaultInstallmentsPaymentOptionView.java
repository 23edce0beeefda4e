/*
 * Standard installments payment option row using the standard layout. Each constructor calls init,
 * which turns on cash for pay-at-destination through setAddCashForPayAtDestination.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.R;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class BookingDefaultInstallmentsPaymentOptionView extends AbstractBookingInstallmentsPaymentOptionRowView {

	public BookingDefaultInstallmentsPaymentOptionView(Context context) {
		super(context);
		init();
	}

	public BookingDefaultInstallmentsPaymentOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookingDefaultInstallmentsPaymentOptionView(Context context, AttributeSet attrs, CurrentConfiguration currentConfiguration) {
		super(context, attrs, currentConfiguration);
		init();
	}
	
	public BookingDefaultInstallmentsPaymentOptionView(Context context, CurrentConfiguration currentConfiguration) {
		super(context, currentConfiguration);
		init();
	}
	
	/**
	 * Protected so subclasses can change it. BookingDefaultPaymentWithAgentCommissionOptionView
	 * overrides it with an empty body, so the flag is not set there.
	 */
	protected void init(){
		setAddCashForPayAtDestination(true);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_standard_payment_option_view;
	}
}
