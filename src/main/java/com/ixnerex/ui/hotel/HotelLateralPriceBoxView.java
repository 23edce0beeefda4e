/*
 * Price box shown in the hotel details side panel; it gives the base view the lateral price box
 * layout and the upward yellow gradient behind the availability button.
 */
package com.ixnerex.ui.hotel;

import android.content.Context;
import android.util.AttributeSet;

import com.gm.despegar.R;

public class HotelLateralPriceBoxView extends AbstractHotelPriceBoxView {

    public HotelLateralPriceBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotelLateralPriceBoxView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lateral_price_box;
    }

    @Override
    protected int getAvailabilityButtonContainerBackgroundResId() {
        return R.drawable.gradient_yellow_up;
    }

}
