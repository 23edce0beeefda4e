/*
 * Shows the booking total. The view inflates its own layout and, when given a price calculator,
 * writes the checkout currency mask and the formatted total with taxes into that layout's two text
 * views.
 */
package com.ixnerex.insurance.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.core.util.Utils;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.domain.booking.InsuranceBookingPriceCalculator;

public class InsuranceBookingPriceTotalView extends RelativeLayout {
	
	public InsuranceBookingPriceTotalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public InsuranceBookingPriceTotalView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the layout's children its own, so the lookups in setContent
		// can find them.
		inflater.inflate(R.layout.ins_booking_price_total_view, this, true);
	}

	public void setContent(InsuranceBookingPriceCalculator priceCalculator) {
		
		// The views are looked up on each call, and a later setContent call replaces both texts.
		TextView currency = (TextView) findViewById(R.id.insBookingTotalPriceCurrency);
		currency.setText(priceCalculator.getCheckoutCurrency().getMask());
		
		TextView price = (TextView) findViewById(R.id.insBookingTotalPrice);
		price.setText(Utils.formatPrice(priceCalculator.getTotalPriceWithTaxes()));
	}
}
