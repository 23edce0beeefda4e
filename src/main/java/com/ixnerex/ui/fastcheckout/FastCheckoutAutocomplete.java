/*
 * An AutoCompleteTextView that filters at any input length, including empty text, and opens its
 * suggestion list when tapped. This lets saved values be offered before the user types anything.
 * All three constructors run the same init.
 */
package com.ixnerex.ui.fastcheckout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

public class FastCheckoutAutocomplete extends AutoCompleteTextView {

    public FastCheckoutAutocomplete(Context context) {
        super(context);
        init();
    }

    public FastCheckoutAutocomplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FastCheckoutAutocomplete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    /**
     * Triggers filtering on the current text with key code 0. The popup is shown once the
     * adapter's filter reports its results, not within this call.
     */
    public void forceDropDown() {
        setThreshold(0);
        performFiltering(getText().toString(), 0);
    }
    
    /**
     * Returning true bypasses the threshold check, so even empty text starts filtering and lists
     * every item that the adapter's matches accepts.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    private void init() {
        // IME action Next makes the keyboard's action key move focus to the next field.
        setImeOptions(EditorInfo.IME_ACTION_NEXT);

        setThreshold(0);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check stops a tap from re-showing a popup that is already open.
                if (!isPopupShowing()) {
                    showDropDown();
                }
            }
        });
    }
    
}
