/*
 * Checked filter row that allows multiple selection and reports type "filter", the value
 * FiltersAdapter compares before reusing a recycled view as a plain checked row.
 */
package com.ixnerex.packages.ui.filter;

import android.content.Context;
import android.util.AttributeSet;

public class FilterMultipleItemView extends FilterItemView {

    public FilterMultipleItemView(Context context) {
        super(context);
    }

    public FilterMultipleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterMultipleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isMultipleSelection() {
        return true;
    }

    @Override
    public String getType() {
        return "filter";
    }

}
