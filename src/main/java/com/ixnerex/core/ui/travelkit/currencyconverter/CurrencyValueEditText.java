/*
 * An edit text that drops its focus and hides the soft keyboard when the Done action is pressed or
 * the back key arrives while it is focused. The converter's focus listener relies on this focus
 * loss to refill fields left blank. All three constructors call init, so the behaviour is the same
 * however the view is created.
 */
package com.ixnerex.core.ui.travelkit.currencyconverter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.AndroidUtils;

public class CurrencyValueEditText extends EditText {

    public CurrencyValueEditText(Context context) {
        super(context);
        init();
    }

    public CurrencyValueEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurrencyValueEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    removeFocusFromEditText();
                }
                // Returns true for every editor action, so it consumes all actions, including
                // those that are not Done and do nothing here.
                return true;
            }
        });

    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        //detect virtual keyboard close
        boolean handled;
        // The back key is intercepted before the input method sees it and is consumed, so back
        // only clears focus and hides the keyboard; it is checked by key code alone, so both the
        // press and the release trigger it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           removeFocusFromEditText();
           handled=true;
        } else {
            handled= super.onKeyPreIme(keyCode, event);
        }
        return handled;
    }

    private void removeFocusFromEditText() {
        clearFocus();
        AndroidUtils.hideSoftInput(CurrencyValueEditText.this);
    }
}
