/*
 * Installments payment-option row for insurance booking with interest: it has the same flags as
 * the plain insurance row except that cash for pay-at-destination is off, and it inflates its own
 * layout.
 */
package com.ixnerex.insurance.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.ui.AbstractBookingInstallmentsPaymentOptionRowView;
import com.ixnerex.insurance.R;

public class InsuranceBookingWithInterestPaymentOptionView extends AbstractBookingInstallmentsPaymentOptionRowView {

	public InsuranceBookingWithInterestPaymentOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public InsuranceBookingWithInterestPaymentOptionView(Context context) {
		super(context);
		init();
	}

	/**
	 * Both constructors run this after super, so the flags hold however the view is created.
	 */
	private void init() {
		this.setAddCashForPayAtDestination(false);
		this.setMergeQuantityAndPriceEnabled(true);
		this.setShowCftEnabled(false);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.ins_booking_with_interest_payment_option_view;
	}
}
