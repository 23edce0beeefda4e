/*
 * Bottom price box: supplies the bottom_box layout, which AbstractPriceBoxView inflates during
 * construction and searches for its price and booking views.
 */
package com.ixnerex.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.gm.despegar.R;

public class BottomPriceBoxView extends AbstractPriceBoxView {

    public BottomPriceBoxView(Context context) {
        super(context);
    }

    public BottomPriceBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_box;
    }

}
