package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.ticketstours.R;

/**
 * Price box docked at the bottom of the detail screen. It follows the main price box (as its
 * subordinate) and shows no modality name.
 */
public class DestinationServiceBottomPriceBox extends AbstractDestinationServicePriceBoxView {

    public DestinationServiceBottomPriceBox(Context context) {
        super(context);
    }

    public DestinationServiceBottomPriceBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tkt_details_price_box;
    }

    @Override
    public void hidePreviousSelection() {
        hideFullPrice();
        hideDiscountPrices();
    }
}
