/*
 * A partial-stay advanced option: a checkbox labelled with sboxPkgPartialStay that wraps a
 * DatePickerItem child inflated from sbox_pkg_partial_stay_picker. Every public method only
 * forwards to that child, so dates, hints, errors and the handler all live in the picker.
 */
package com.ixnerex.sbox.ui.packages;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;

import com.ixnerex.sbox.R;
import com.ixnerex.sbox.ui.AdvancedOptionView;
import com.ixnerex.sbox.ui.date.DatePickerItem;

import java.util.Date;

public class PartialStayView extends AdvancedOptionView<DatePickerItem> {

    public PartialStayView(Context context) {
        super(context);
        init();
    }

    public PartialStayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PartialStayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each constructor runs this after super, once the child exists. It sets the child up as a
     * start-and-end picker that is enabled, with its error line and label hidden.
     */
    private void init() {
        getChild().setReturnDateEnabled(true);
        getChild().setEnabled(true);
        getChild().setErrorGone(true);
        getChild().setLabelVisible(false);
    }

    @LayoutRes
    @Override
    protected int getChildLayout() {
        return R.layout.sbox_pkg_partial_stay_picker;
    }

    @Override
    protected int getCheckBoxLabel() {
        return R.string.sboxPkgPartialStay;
    }

    /**
     * The handler receives the picker's date-click events; the view adds no handling of its own.
     */
    public void setHandler(DatePickerItem.DatePickerHandler handler) {
        getChild().setHandler(handler);
    }

    public void setDates(Date start, Date end) {
        getChild().setDates(start, end);
    }

    public void setDepartureDate(Date date) {
        getChild().setDepartureDate(date);
    }

    public void setReturnDate(Date date) {
        getChild().setReturnDate(date);
    }

    public void setDepartureDateHint(CharSequence hint) {
        getChild().setDepartureDateHint(hint);
    }

    public void setReturnDateHint(CharSequence hint) {
        getChild().setReturnDateHint(hint);
    }

    public void showError(@StringRes int error) {
        getChild().showError(error);
    }

    public void hideError() {
        getChild().hideError();
    }
}
