/*
 * A custom row that shows a label, a currency and a price inside a layout chosen by the caller,
 * optionally with a divider line and a grey background. Every constructor except the XML one
 * inflates that layout and sets the texts through init.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.checkout.R;

public class BookingPriceView extends RelativeLayout {

    public BookingPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * This variant passes the currency as null and skips the space that the other constructors
     * append.
     */
    public BookingPriceView(Context context, int layoutResId, String labelName, String priceLabelPorc) {
        super(context);
        init(context, layoutResId, labelName, null, priceLabelPorc, true, true);
    }

    public BookingPriceView(Context context, int layoutResId, String labelName, String currencyLabelPrice, String priceLabelPorc) {
        this(context, layoutResId, labelName, currencyLabelPrice, priceLabelPorc, true, true);
    }

    public BookingPriceView(Context context, int layoutResId, String labelName, String currencyLabelPrice, String priceLabel, boolean showDividerLine) {
        this(context, layoutResId, labelName, currencyLabelPrice, priceLabel, showDividerLine, true);
    }

    public BookingPriceView(Context context, int layoutResId, String labelName, String currencyLabelPrice, String priceLabel, boolean showDividerLine, boolean showBackground) {
        super(context);
        // A space is appended to the currency so it sits apart from the price; for example, "EUR"
        // becomes "EUR ".
        this.init(context, layoutResId, labelName, currencyLabelPrice + " ", priceLabel, showDividerLine, showBackground);
    }

    private void init(Context context, int layoutResId, String labelName, String currencyLabelPrice, String priceLabel, boolean showDividerLine, boolean showBackground) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so the background set below
        // applies to the whole row.
        View bookingPriceView = inflater.inflate(layoutResId, this, true);
        setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 
                LayoutParams.WRAP_CONTENT));
        
        // The layout must contain TextViews with the label, priceCurrency and price ids, or
        // setTextLabel fails on a null view; the divider is optional and checked for null.
        setTextLabel(R.id.label, labelName);
        setTextLabel(R.id.priceCurrency, currencyLabelPrice);
        setTextLabel(R.id.price, priceLabel);
        View view = findViewById(R.id.dividerLine);
        if(view != null) {
        	view.setVisibility(showDividerLine? View.VISIBLE : View.GONE);	
        }
        if(showBackground) {
        	bookingPriceView.setBackgroundResource(R.color.grey11);
        }
    }

    private void setTextLabel(int textResId, String text) {
        TextView textView = (TextView) findViewById(textResId);
        textView.setText(text);
    }
    
    public void showDividerLine(boolean show) {
        View view = findViewById(R.id.dividerLine);
        if(view != null) {
        	view.setVisibility(show? View.VISIBLE : View.GONE);	
        }
    }
}
