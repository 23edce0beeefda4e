/*
 * Installments payment option view that keeps all behaviour of its default parent except that
 * price display is switched off. Its four constructors only forward to the matching parent
 * constructors, and the override happens in init.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.ui.BookingDefaultInstallmentsPaymentOptionView;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class BookingPriceDisabledPaymentOptionView extends BookingDefaultInstallmentsPaymentOptionView {

	public BookingPriceDisabledPaymentOptionView(Context context) {
		super(context);
	}

	public BookingPriceDisabledPaymentOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookingPriceDisabledPaymentOptionView(Context context, AttributeSet attrs, CurrentConfiguration configuration) {
		super(context, attrs, configuration);
	}

	public BookingPriceDisabledPaymentOptionView(Context context, CurrentConfiguration currentConfiguration) {
		super(context, currentConfiguration);
	}

	@Override
	protected void init() {
		super.init();
		// Called after super.init so the parent's setup cannot turn price display back on
		// afterwards.
		setShowPriceEnabled(false);
	}
}
