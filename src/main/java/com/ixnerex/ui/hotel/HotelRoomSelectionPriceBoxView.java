/*
 * Price box for room selection. It supplies room_selection_price_box as its layout and, after the
 * superclass constructor, sets a vertical orientation and a grey11 background.
 */
package com.ixnerex.ui.hotel;

import android.content.Context;
import android.util.AttributeSet;

import com.gm.despegar.R;

public class HotelRoomSelectionPriceBoxView extends AbstractHotelPriceBoxView{

    public HotelRoomSelectionPriceBoxView(Context context) {
        super(context);
        
        init(context);
    }

    public HotelRoomSelectionPriceBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        init(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.room_selection_price_box;
    }

    /**
     * Runs after super, so these settings override any set in the superclass constructor.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.grey11));
    }

}
