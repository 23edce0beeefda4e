/*
 * A vertical compound view that stacks a date picker, a checkbox with a spacer beside it, and a
 * passenger-distribution picker, and passes handlers, dates, distributions and errors to the inner
 * pickers. Checking the box turns both pickers off, clears the date error and tells the listener
 * that dates are disabled. The checkbox stays hidden and has no listener until
 * setOnEnabledChangedListener is called, and the spacer holds its place until then. Showing a date
 * error also collapses the checkbox and spacer margins.
 */
package com.ixnerex.sbox.ui.flights;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ixnerex.sbox.R;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.ui.date.DatePickerItem;
import com.ixnerex.sbox.ui.distribution.DistributionPickerItem;
import com.ixnerex.sbox.util.ViewUtils;

import java.util.Date;

public class FlightsDistributionPickerItem extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private DatePickerItem datePicker;
    private CheckBox checkBox;
    /**
     * Pixel sizes are read once in init and reused each time showError changes the margins.
     */
    private int chkMarginTop;
    private int chkMarginBot;
    private int noMargin;
    private DistributionPickerItem distributionPicker;
    private View spaceView;
    private OnDatesEnabledChangedListener listener;

    public interface OnDatesEnabledChangedListener {
        void onChanged(boolean datesEnabled);
    }

    public FlightsDistributionPickerItem(Context context) {
        super(context);
        init(context, null);
    }

    public FlightsDistributionPickerItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FlightsDistributionPickerItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        setOrientation(VERTICAL);

        Resources resources = context.getResources();
        // getDimension returns float pixels, and the cast drops the fraction.
        chkMarginTop = (int) resources.getDimension(R.dimen.sboxCheckboxTopMargin);
        chkMarginBot = (int) resources.getDimension(R.dimen.sboxCheckboxBottomMargin);
        noMargin= (int) resources.getDimension(R.dimen.sboxNoPadding);

        // Inflating with this view as the root attaches the children here, which lets findViewById
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.sbox_flg_distrib_picker, this);

        datePicker = (DatePickerItem) findViewById(R.id.sbox_flg_datepicker);
        datePicker.setErrorGone(true);
        checkBox = (CheckBox) findViewById(R.id.sbox_flg_checkbox);
        spaceView = findViewById(R.id.sbox_space_view);
        distributionPicker = (DistributionPickerItem) findViewById(R.id.sbox_flg_disti);

        // attrs is null when the view is built from code, so the hints stay at the date picker's
        // defaults.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.sboxFlightsDistributionPickerItem);
            if (ta.hasValue(R.styleable.sboxFlightsDistributionPickerItem_sboxDepartureDateHint)) {
                datePicker.setDepartureDateHint(ta.getString(R.styleable.sboxFlightsDistributionPickerItem_sboxDepartureDateHint));
            }
            if (ta.hasValue(R.styleable.sboxFlightsDistributionPickerItem_sboxReturnDateHint)) {
                datePicker.setReturnDateHint(ta.getString(R.styleable.sboxFlightsDistributionPickerItem_sboxReturnDateHint));
            }
            // The TypedArray must be recycled once the hints are read.
            ta.recycle();
        }
    }


    public void setDistributionPickerHandler(DistributionPickerItem.DistributionPickerHandler handler) {
        distributionPicker.setDistributionPickerHandler(handler);
    }

    public void setDateHandler(DatePickerItem.DatePickerHandler handler) {
        datePicker.setHandler(handler);
    }

    public void setDatesEnabled(boolean datesEnabled) {
        // The checkbox means "no dates", so enabled dates leave it unchecked. The change reaches
        // onCheckedChanged only after setOnEnabledChangedListener has attached the listener, and
        // only if the checked state actually changes.
        checkBox.setChecked(!datesEnabled);
    }

    public void setDatesCheckBoxVisible(boolean visible) {
        // The spacer takes the checkbox's place, so the layout keeps its spacing when the box is
        // hidden.
        checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
        spaceView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        datePicker.setEnabled(!checked);
        distributionPicker.setEnabled(!checked);
        // The date error is cleared only when dates are turned off; turning them back on leaves
        // the error state as it is.
        if (checked) showError(0);
        // The listener gets dates-enabled, which is the inverse of the checked state.
        if (listener != null) listener.onChanged(!checked);
    }

    public void showError(@StringRes int dateErrorMessage) {
        datePicker.showError(dateErrorMessage);
        // No error (0) gives the checkbox margins; any error message gives noMargin on both sides.
        final int topMargin = (dateErrorMessage == 0) ? chkMarginTop : noMargin;
        final int bottomMargin = (dateErrorMessage == 0) ? chkMarginBot : noMargin;
        ViewUtils.updateViewMargin(checkBox, topMargin, bottomMargin);
        ViewUtils.updateViewMargin(spaceView, topMargin, bottomMargin);
    }

    public void showDistributionError(@StringRes int distributionErrorMessage) {
        distributionPicker.showDistributionError(distributionErrorMessage);
    }

    public void showRoomTooltip(boolean show) {
        distributionPicker.showToolTip(show);
    }

    public void setDepartureDate(Date departureDate) {
        datePicker.setDepartureDate(departureDate);
    }

    public void setReturnDate(Date returnDate) {
        datePicker.setReturnDate(returnDate);
    }

    public void setReturnDateEnabled(boolean returnDateEnabled) {
        datePicker.setReturnDateEnabled(returnDateEnabled);
    }

    public void setRoomDistributionEnabled(boolean roomDistributionEnabled) {
        distributionPicker.setRoomDistributionEnabled(roomDistributionEnabled);
    }

    public void updateDistribution(Distribution distribution) {
        distributionPicker.updateDistribution(distribution);
    }

    public void setOnEnabledChangedListener(OnDatesEnabledChangedListener listener) {
        this.listener = listener;
        // The checkbox listener is attached only here, so before this call toggling the box does
        // not enable or disable the pickers.
        checkBox.setOnCheckedChangeListener(this);
        setDatesCheckBoxVisible(true);
    }

}
