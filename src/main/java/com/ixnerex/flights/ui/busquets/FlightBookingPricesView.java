/*
 * Renders a price breakdown inside this LinearLayout, using a fixed layout inflated once at
 * construction. setContent fills the priceList container with one BookingPriceView row per price
 * item and then fills or hides the total block. The flags are read only inside setContent, so they
 * must be set before it is called.
 */
package com.ixnerex.flights.ui.busquets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.checkout.v1.ui.BookingPriceView;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.busquets.IPrice;
import com.ixnerex.flights.domain.busquets.IPriceItem;

public class FlightBookingPricesView extends LinearLayout {
	
	private boolean showTotalPrice = true;
	private boolean showAdultPrice = true;

	public FlightBookingPricesView(Context context) {
		super(context);
		init(context);
	}

	public FlightBookingPricesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Inflating with this as the attached root puts the priceList and totalList views directly
	 * under this view, where setContent looks them up.
	 */
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.flg_flight_price_busquets_view, this, true);		
	}
	
	public void setContent(IPrice price) {
		setContent(price, R.layout.price_view_row, true);
	}
	
	public void setContent(IPrice price, int priceViewRowLayout, boolean showPriceRowBackground) {
		
		LinearLayout priceListLinearLayout = (LinearLayout) findViewById(R.id.priceList);
		
		// Old rows are removed first, so calling setContent again replaces the rows instead of
		// appending to them.
		priceListLinearLayout.removeAllViews();
		for (int i = 0; i < price.getPriceItems().size(); i++) {
			// intValue drops the fractional part before formatting, so an amount of 125.70 is
			// formatted as 125. The same truncation applies to the total.
			BookingPriceView bookingPriceView = new BookingPriceView(getContext(), priceViewRowLayout, ((IPriceItem) price.getPriceItems().get(i)).getMessage(), price
			        .getCurrency().getMask(), Utils.formatPrice(((IPriceItem) price.getPriceItems().get(i)).getAmount().intValue()), true, showPriceRowBackground);
			// Every row except the first gets a divider, so nothing is drawn above the top row.
			bookingPriceView.showDividerLine(i != 0);
			priceListLinearLayout.addView(bookingPriceView);
		}
		
		View totalListView = findViewById(R.id.totalList);
		if (showTotalPrice) {
			((TextView) totalListView.findViewById(R.id.totalPriceCurrency)).setText(price.getCurrency().getMask() + " ");
			((TextView) totalListView.findViewById(R.id.totalPrice)).setText(Utils.formatPrice(price.getTotalFareAmount().intValue()));
		} else {
			// Only this branch touches visibility. The true branch sets the text but does not make
			// a hidden total block visible again.
			totalListView.setVisibility(View.GONE);
		}
		
	}

	public void setShowTotalPrice(boolean showTotalPrice) {
		this.showTotalPrice = showTotalPrice;
	}

	public void setShowAdultPrice(boolean showAdultPrice) {
		this.showAdultPrice = showAdultPrice;
	}
	
	

}
