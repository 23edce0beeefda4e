/*
 * A validatable group of two spinners for a card's expiration. The month spinner is filled at
 * construction with a blank entry followed by 01 to 12. The year spinner only gets entries when
 * setExpirationField supplies a date range, so selecting a year and reading a year both need that
 * call first. getValidableObject treats position 0 of either spinner as unset.
 */
package com.ixnerex.account.ui.profile.creditcards;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.AccountExpirationDefinition;
import com.ixnerex.account.domain.ExpirationData;
import com.ixnerex.core.ui.validatable.AbstractValidatableGroupView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month and year of a card's expiration. The years offered are those of the expiration range set.
 */
public class AccountExpirationView extends AbstractValidatableGroupView<AccountExpirationDefinition> {

    /**
     * Index 0 is the blank choice, so month n sits at position n; getValidableObject relies on
     * position 0 meaning that nothing is selected.
     */
    private static final String[] MONTHS = { "", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };

    private Spinner yearSpinner;
    private Spinner monthSpinner;
    private ExpirationData expirationField;

    public AccountExpirationView(Context context) {
        super(context);
        init();
    }

    public AccountExpirationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setShowErrorsEnabled(true);
        yearSpinner = (Spinner) findViewById(R.id.card_duedate_year);
        monthSpinner = (Spinner) findViewById(R.id.card_duedate_month);
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, MONTHS);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(monthAdapter);
    }

    public ExpirationData getExpirationField() {
        return expirationField;
    }

    /**
     * Offers an empty choice and then every year of the range.
     */
    public void setExpirationField(ExpirationData expirationField) {
        this.expirationField = expirationField;
        // Only the years of the two dates are used. For example, a range starting in year Y and
        // ending in year Y+3 gives blank, Y, Y+1, Y+2, Y+3, and months inside the first and last
        // years are not restricted. If the end year is before the start year, the list holds only
        // the blank.
        List<String> years = new ArrayList<>();
        years.add("");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(expirationField.getDateFrom());
        int yearFrom = calendar.get(Calendar.YEAR);
        calendar.setTime(expirationField.getDateTo());
        int yearTo = calendar.get(Calendar.YEAR);
        for (int year = yearFrom; year <= yearTo; year++) {
            years.add(String.valueOf(year));
        }
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, years);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);
    }

    /**
     * Values must match the entries exactly, for example month "03" and not "3"; a value with no
     * match leaves that spinner's selection unchanged.
     */
    public void setSelection(String month, String year) {
        select(monthSpinner, month);
        select(yearSpinner, year);
    }

    private void select(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // The comparison calls equals on the item, so a null value matches nothing and the
            // loop ends without selecting anything.
            if (spinner.getItemAtPosition(i).equals(value)) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    public Spinner getYearSpinner() {
        return yearSpinner;
    }

    public Spinner getMonthSpinner() {
        return monthSpinner;
    }

    /**
     * The empty choices give null month or year.
     */
    @Override
    public AccountExpirationDefinition getValidableObject() {
        AccountExpirationDefinition expiration = new AccountExpirationDefinition();
        if (monthSpinner.getSelectedItemPosition() > 0) {
            // The month is kept as the spinner string, so position 7 gives "07".
            expiration.setMonth((String) monthSpinner.getSelectedItem());
        }
        if (yearSpinner.getSelectedItemPosition() > 0) {
            expiration.setYear((String) yearSpinner.getSelectedItem());
        }
        return expiration;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.acc_expiration_view;
    }

    @Override
    protected int getErrorContainerResId() {
        return R.id.errorsExpirationContainer;
    }
}
