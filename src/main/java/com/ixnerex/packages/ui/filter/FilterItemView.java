package com.ixnerex.packages.ui.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.ixnerex.shopping.ui.filter.TypeFilterView;

/**
 * Checkable row of a filter group. Subclasses say whether the group allows several checked rows.
 */
public abstract class FilterItemView extends CheckedTextView implements TypeFilterView {

    public FilterItemView(Context context) {
        super(context);
    }

    public FilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract boolean isMultipleSelection();
}
