/*
 * Shows the booking total with taxes, in the checkout currency, taken from the price calculator.
 * The variant with a destination price also shows a "corresponds to" label with the amount in the
 * destination's currency; tapping it opens a dialog with that price's message. The variant without
 * one hides the label, so a label from an earlier call does not stay on screen.
 */
package com.ixnerex.ui.hotel.booking;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.hotels.domain.booking.DestinationPrice;
import com.ixnerex.domain.hotel.booking.HotelBookingPriceCalculator;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

public class HotelBookingPricesTotalView extends RelativeLayout {

	public HotelBookingPricesTotalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HotelBookingPricesTotalView(Context context) {
		super(context);
		init(context);
	}
	
	
	private void init(Context context){
		LayoutInflater inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.hotel_booking_total_prices, this, true);
	}

	public void setContent(HotelBookingPriceCalculator priceCalculator) {
		((TextView) findViewById(R.id.roomTotalPriceCurrency)).setText(priceCalculator.getCheckoutCurrency().getMask());
		((TextView) findViewById(R.id.roomTotalPrice)).setText(Utils.formatPrice(priceCalculator.getTotalPriceWithTaxes()));
		
		((TextView) findViewById(R.id.destinationPriceLabel)).setVisibility(View.GONE);
	}
	
	public void setContent(final Fragment targetFragment, HotelBookingPriceCalculator priceCalculator, final DestinationPrice destinationPrice) {
		((TextView) findViewById(R.id.roomTotalPriceCurrency)).setText(priceCalculator.getCheckoutCurrency().getMask());
		((TextView) findViewById(R.id.roomTotalPrice)).setText(Utils.formatPrice(priceCalculator.getTotalPriceWithTaxes()));

		// Destination price
		TextView destinationPriceLabel = (TextView) findViewById(R.id.destinationPriceLabel);
		// A null destination price hides the label, and the click listener set by an earlier call
		// stays on the hidden view.
		if (destinationPrice != null) {
			// The destination total is formatted with its own currency before it is placed into
			// the "corresponds to" string.
			String destinationPriceText = getResources().getString(R.string.correspondsTo, Utils.formatPrice(destinationPrice.getCurrency(), destinationPrice.getTotal()));
			destinationPriceLabel.setText(destinationPriceText);
			destinationPriceLabel.setVisibility(View.VISIBLE);
			// The listener captures targetFragment and destinationPrice. They are final so the
			// anonymous class can use them, and each call replaces the previous listener.
			destinationPriceLabel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog shows the destination price's message and only an accept button,
					// since the second button text is null.
					AlertDialogFragment.show(targetFragment, null, destinationPrice.getMessage(), getResources().getString(R.string.accept), null, true, true);
				}
			});
		} else {
			destinationPriceLabel.setVisibility(View.GONE);
		}
	}
}
