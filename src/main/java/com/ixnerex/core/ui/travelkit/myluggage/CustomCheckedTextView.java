package com.ixnerex.core.ui.travelkit.myluggage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * Checkable row of the luggage list (layout myluggage_list_item): text plus a check mark.
 */
public class CustomCheckedTextView extends CheckedTextView {

    public CustomCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
