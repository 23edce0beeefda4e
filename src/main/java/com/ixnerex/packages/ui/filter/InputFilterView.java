/*
 * Layout for the hotel-name input row. Its type "input" is the value FiltersAdapter compares
 * before reusing a recycled view, so only input rows are rebound as inputs.
 */
package com.ixnerex.packages.ui.filter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixnerex.shopping.ui.filter.TypeFilterView;

public class InputFilterView extends LinearLayout implements TypeFilterView {

    public static final String TYPE = "input";

    public InputFilterView(Context context) {
        super(context);
    }

    public InputFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getType() {
        return TYPE;
    }

}
