/*
 * Same as the multiple-selection row but single-selection; both report type "filter", so the
 * adapter's recycling check treats them as interchangeable.
 */
package com.ixnerex.packages.ui.filter;

import android.content.Context;
import android.util.AttributeSet;

public class FilterSingleItemView extends FilterItemView {

    public FilterSingleItemView(Context context) {
        super(context);
    }

    public FilterSingleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterSingleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isMultipleSelection() {
        return false;
    }

    @Override
    public String getType() {
        return "filter";
    }

}
