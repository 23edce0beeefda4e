package com.ixnerex.hotels.ui.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelPrice;

/**
 * The bottom price box of the hotel detail and room list: the price per night with its
 * currency, the base price when there is a promotion, the price caption and the main button.
 */
public class PriceBoxView extends LinearLayout {

	private TextView currency;
	private TextView price;
	private TextView basePrice;
	private TextView priceDescription;
	private Button button;

	public PriceBoxView(Context context) {
		super(context);
		init(context);
	}

	public PriceBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.htl_price_box_view, this, true);
		currency = (TextView) findViewById(R.id.priceBoxCurrency);
		price = (TextView) findViewById(R.id.priceBoxPrice);
		basePrice = (TextView) findViewById(R.id.priceBoxBasePrice);
		priceDescription = (TextView) findViewById(R.id.priceBoxDescription);
		button = (Button) findViewById(R.id.priceBoxButton);
	}

	public void setButtonListener(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}

	/**
	 * Shows the final price per night; the base price appears only with a promotion, and the
	 * caption only when the price brings one.
	 */
	public void updateView(HotelPrice hotelPrice) {
		currency.setText(hotelPrice.getMask());
		price.setText(hotelPrice.getPricePerNight());
		if (hotelPrice.hasPromo()) {
			basePrice.setText(hotelPrice.getFormattedBasePrice());
			basePrice.setVisibility(VISIBLE);
		} else {
			basePrice.setVisibility(GONE);
		}
		String description = hotelPrice.getMessages() != null ? hotelPrice.getMessages().getRoom() : null;
		priceDescription.setText(description);
		priceDescription.setVisibility(description != null ? VISIBLE : GONE);
	}
}
