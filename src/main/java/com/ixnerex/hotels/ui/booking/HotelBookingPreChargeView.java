/*
 * Shows the guarantee amount charged at booking. The constructors inflate the layout and cache the
 * amount label. setContents writes the formatted amount, wires a tap to a dialog with the
 * payment's description and shows the view. hideContents hides it.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.booking.PriceInfo;

/**
 * Tells the guest that an amount is charged at booking time to guarantee the reservation. Tapping
 * it opens the explanation.
 */
public class HotelBookingPreChargeView extends LinearLayout {

	/**
	 * Cached once in init, so repeated setContents calls reuse it without a lookup.
	 */
	private TextView amountView;

	public HotelBookingPreChargeView(Context context) {
		super(context);
		init(context);
	}

	public HotelBookingPreChargeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.htl_booking_precharge_view, this, true);
		amountView = (TextView) findViewById(R.id.prechargeAmount);
	}

	/**
	 * Each call replaces the click listener, so the dialog always shows the description of the
	 * last payment passed.
	 */
	public void setContents(final Fragment targetFragment, final PriceInfo.GuaranteePayment guaranteePayment) {
		amountView.setText(getContext().getString(R.string.htlPrechargeAmount,
				Utils.formatPrice(guaranteePayment.getCurrency(), guaranteePayment.getAmount())));
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialogFragment.show(targetFragment, getContext().getString(R.string.htlPrechargeTitle), guaranteePayment.getDescription(),
						getResources().getString(R.string.htlAccept), null, Boolean.TRUE, true);
			}
		});
		// Visibility changes only here and in hideContents, so the layout's starting visibility
		// holds until one of them runs.
		setVisibility(VISIBLE);
	}

	public void hideContents() {
		setVisibility(GONE);
	}
}
