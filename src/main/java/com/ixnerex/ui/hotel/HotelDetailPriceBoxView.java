/*
 * Hotel-detail variant of the price box; it supplies AbstractHotelPriceBoxView with its own layout
 * and a yellow gradient for the availability button container.
 */
package com.ixnerex.ui.hotel;

import android.content.Context;
import android.util.AttributeSet;

import com.gm.despegar.R;

public class HotelDetailPriceBoxView extends AbstractHotelPriceBoxView {

    public HotelDetailPriceBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotelDetailPriceBoxView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId()  {
    	return R.layout.hotel_detail_price_box;
    }

    @Override
    protected int getAvailabilityButtonContainerBackgroundResId() {
        return R.drawable.gradient_yellow_total;
    }

}
