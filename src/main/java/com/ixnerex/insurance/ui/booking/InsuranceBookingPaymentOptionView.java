/*
 * Installments payment-option row for insurance booking: it uses its own layout and, from either
 * constructor, turns on cash for pay-at-destination and merged quantity and price, with showCft
 * off.
 */
package com.ixnerex.insurance.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.ui.AbstractBookingInstallmentsPaymentOptionRowView;
import com.ixnerex.insurance.R;

public class InsuranceBookingPaymentOptionView extends AbstractBookingInstallmentsPaymentOptionRowView {

	public InsuranceBookingPaymentOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public InsuranceBookingPaymentOptionView(Context context) {
		super(context);
		init();
	}

	/**
	 * Both constructors run this after super, so a view inflated from XML and one built in code
	 * get the same flags.
	 */
	private void init() {
		this.setAddCashForPayAtDestination(true);
		this.setShowCftEnabled(false);
		this.setMergeQuantityAndPriceEnabled(true);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.ins_booking_payment_option_view;
	}
}
