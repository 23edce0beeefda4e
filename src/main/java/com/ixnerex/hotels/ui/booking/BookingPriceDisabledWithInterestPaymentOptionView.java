/*
 * With-interest installments payment option view that turns price display off after the parent's
 * setup. Each of its three constructors calls init explicitly once the parent constructor returns.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.ui.BookingStandardWithInterestInstallmentsPaymentOptionView;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class BookingPriceDisabledWithInterestPaymentOptionView extends BookingStandardWithInterestInstallmentsPaymentOptionView {

	public BookingPriceDisabledWithInterestPaymentOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Called after the parent constructor, so the price flag is set on a fully built parent.
		init();
	}
	
	public BookingPriceDisabledWithInterestPaymentOptionView(Context context, CurrentConfiguration currentConfiguration) {
		super(context, currentConfiguration);
		init();
	}
	
	public BookingPriceDisabledWithInterestPaymentOptionView(Context context) {
		super(context);
		init();
	}
	
	@Override
	protected void init() {
		super.init();
		// Placed after super.init, so the parent's own init steps cannot re-enable price display.
		setShowPriceEnabled(false);
	}
}
