/*
 * Shows one labelled price row whose layout the caller chooses by passing a layout resource id.
 * The programmatic constructors inflate that layout and fill the label, currency and price texts;
 * the XML constructor inflates nothing.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.gm.despegar.R;

public class BookingPriceView extends FrameLayout{
	


	public BookingPriceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	
	}
	
	/**
	 * Passes null as the currency, so the currency text is cleared and the third string is shown
	 * in the price field; the divider is shown.
	 */
	public BookingPriceView(Context context, int label, String priceLabel, String priceCurrency) {
		super(context);
		init(context, label, priceLabel, null, priceCurrency, true);
	}
	public BookingPriceView(Context context, int label, String priceLabel, String priceCurrency, String price) {
		this(context, label, priceLabel, priceCurrency, price, true);
	}
	public BookingPriceView(Context context, int label, String priceLabel, String priceCurrency, String price, boolean isFirstInTheList) {
		super(context);
		// Appends a space to the currency, so "ARS" and "100" read as "ARS 100" when shown side by
		// side.
		init(context, label, priceLabel, priceCurrency+ " ", price, isFirstInTheList);
	}

	
	private void init(Context context, int label, String priceLabel, String priceCurrency, String price, boolean isFirstInTheList){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(label, this, true);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		 
		setTextLabel(R.id.label, priceLabel);
		setTextLabel(R.id.priceCurrency, priceCurrency);
		setTextLabel(R.id.price, price);
		
		// The divider is optional in the layout; when present, it is shown only for the first row.
		View dividerLine = findViewById(R.id.dividerLine);
		if(dividerLine!=null){
			dividerLine.setVisibility(isFirstInTheList? View.VISIBLE : View.GONE);
		}
		
		if( !ScreenUtils.is10InchesLand()){
			view.setBackgroundResource(R.color.grey11);
		} else {
			view.setBackgroundResource(R.drawable.gradient_yellow_up);
		}
	}
	
	
	/**
	 * Each id must exist in the inflated layout as a TextView, or this throws.
	 */
	private void setTextLabel(int fieldId, String fieldText) {
		TextView text = (TextView) findViewById(fieldId);
		text.setText(fieldText);
	}
}
