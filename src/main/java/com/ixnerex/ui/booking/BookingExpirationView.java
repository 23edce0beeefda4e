/*
 * Handles credit-card expiry input with month and year spinners. Setting the metadata fills the
 * year spinner with every year from the metadata range. getValidableObject reads the month from
 * the spinner position, where position 0 means no month, and the year from the selected text.
 * Listeners added on window attach start revalidation once the user has picked both values, or on
 * any pick after a first validation. The layout spinners are looked up in init, so the metadata
 * must be set before the year is read.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ixnerex.domain.booking.ExpirationDefinition;
import com.ixnerex.domain.booking.IDateFieldMetadata;
import com.gm.despegar.R;

public class BookingExpirationView extends BaseBookingView<ExpirationDefinition>
{

    /**
     * Each flag is set the first time its spinner gets a real pick; both must be set before
     * revalidation starts on its own.
     */
    private boolean monthFilled = false;
    private boolean yearFilled = false;

    private IDateFieldMetadata expirationMetadata;

    private Spinner yearSpinner;
    private Spinner monthSpinner;

    public BookingExpirationView(Context context) {
        super(context);
        init();
    }

    public BookingExpirationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookingExpirationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setShowErrorsEnabled(true);
        yearSpinner = (Spinner) findView(R.id.card_duedate_year);
        monthSpinner = (Spinner) findView(R.id.card_duedate_month);
    }

    /**
     * There is one entry per year, both ends included: a range from 30 to 32 gives "30", "31" and
     * "32". A yearTo below yearFrom minus one makes the array size negative, and the allocation
     * throws.
     */
    private void buildView() {
        int yearFrom = expirationMetadata.getYearFrom();
        int yearTo = expirationMetadata.getYearTo();
        
        String[] years = new String[yearTo-yearFrom+1];
        int index = 0;
        for (int y = yearFrom; y <= yearTo; y++) {
            years[index++] = String.valueOf(y);
        }

        ArrayAdapter<String> dueDateYearAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, years);
        dueDateYearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(dueDateYearAdapter);
    }

    @Override
    public ExpirationDefinition getValidableObject() {
        ExpirationDefinition expiration = new ExpirationDefinition();
        // The position is used directly as the month number: position 3 gives "3", and position 0
        // leaves the month unset.
        int monthPosition = monthSpinner.getSelectedItemPosition();
        if (monthPosition != 0) {
            expiration.setMonth(String.valueOf(monthSpinner.getSelectedItemPosition()));
        }
        // The year has no placeholder entry, so position 0 is already a real year.
        expiration.setYear((String) yearSpinner.getSelectedItem());
        return expiration;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.booking_expiration_view;
    }

    @Override
    protected int getErrorContainerResId() {
        return R.id.errorsExpirationContainerContainer;
    }

    public void setExpirationFieldMetadata(IDateFieldMetadata expiration) {
        this.expirationMetadata = expiration;
        buildView();
    }

    public IDateFieldMetadata getExpirationFieldMetadata() {
        return expirationMetadata;
    }
    
    public Spinner getYearSpinner() {
        return yearSpinner;
    }

    public Spinner getMonthSpinner() {
        return monthSpinner;
    }
    
    /**
     * Revalidation runs only if, after filling, either spinner is past position 0.
     */
    public void setSelection(String month, String year) {
        fillSpinner(monthSpinner, month);
        fillSpinner(yearSpinner, year);
        if (monthSpinner.getSelectedItemPosition() > 0 || yearSpinner.getSelectedItemPosition() > 0) {
            revalidateForChange();
        }
    }
    
    public void clearData() {
        if (monthSpinner != null) {
            monthSpinner.setSelection(0);
        }
        if (yearSpinner != null) {
            yearSpinner.setSelection(0);
        }
    }

    @Override
    public void fillData(ExpirationDefinition expiration) {
        setSelection(expiration.getMonth(), expiration.getYear());
    }

    /**
     * A spinner reports its first selection when it is laid out, so a first call at position 0 is
     * ignored and does not count as the user filling in the field.
     */
    private class RevalidateOnItemSelectedListener implements AdapterView.OnItemSelectedListener
    {
        private boolean firstCall = true;

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (!firstCall || position > 0) {
                if (parent == monthSpinner) {
                    monthFilled = true;
                } else if (parent == yearSpinner) {
                    yearFilled = true;
                }
                // Before the first validation, both spinners must be filled; after it, any change
                // revalidates.
                if (wasPreviouslyValidated() || (monthFilled && yearFilled)) {
                    revalidateForChange();
                }
            }
            firstCall = false;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each spinner gets its own listener, so each has its own first-call flag, and a new
        // listener is created every time the view is attached.
        monthSpinner.setOnItemSelectedListener(new RevalidateOnItemSelectedListener());
        yearSpinner.setOnItemSelectedListener(new RevalidateOnItemSelectedListener());
    }

}
