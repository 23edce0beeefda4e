/*
 * Compound view that edits the travel dates of a package search, either as a month chosen in a
 * spinner or as an exact check-in/check-out range chosen in a calendar screen. A checkbox switches
 * which of the two rows is shown. Edits go into temp fields first and reach the PackageSearch2
 * only when updateModelFromView runs, while updateViewFromModel copies the search back into the
 * widgets. init must be called after construction and before either update method, because it
 * binds the child views and the search.
 */
package com.ixnerex.ui.packages;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.ui.research.ReSearchComponent;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.gm.despegar.R;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PackagesDateView extends LinearLayout implements ReSearchComponent {

    private PackageSearch2 packageSearch;
    /**
     * First day of the month chosen in the spinner, pending until updateModelFromView.
     */
    private Date tempCheckinDate;
    /**
     * Pending exact range, set by updateExactDates and given to the calendar as its initial
     * selection.
     */
    private Date tempExactCheckinDate;
    private Date tempExactCheckoutDate;
    private Spinner monthsSpinner;
    private CheckBox exactDateCheckBox;
    private View exactDateRowView;
    private TextView checkinTextView;
    private TextView checkoutTextView;

    public PackagesDateView(Context context) {
        this(context, null);
    }

    public PackagesDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the inflated views become children of this LinearLayout, which
        // is why findViewById on this view finds them in init.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.search_date_packages_view, this, true);
        setOrientation(VERTICAL);
    }

    public void init(final Fragment parentFragment, CurrentConfiguration currentConfiguration, final PackageSearch2 packageSearch) {
        this.packageSearch = packageSearch;

        monthsSpinner = (Spinner) findViewById(R.id.monthsSpinner);
        exactDateCheckBox = (CheckBox) findViewById(R.id.exactDateCheckBox);
        checkinTextView = (TextView) findViewById(R.id.checkin);
        checkoutTextView = (TextView) findViewById(R.id.checkout);
        List<Date> generatedSpinnerValues = generateSpinnerValues(packageSearch);

        monthsSpinner.setAdapter(new MonthsPackageAdapter(getContext(), generatedSpinnerValues));
        monthsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the pending month changes here; the search itself is untouched until
                // updateModelFromView.
                tempCheckinDate = (Date) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        exactDateRowView = findViewById(R.id.searchRowExactDate);
        exactDateRowView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens a range-mode calendar on behalf of parentFragment, seeded with the pending
                // range and bounded by the search's minimum and maximum exact check-in dates; the
                // remaining arguments are passed as they stand.
                CalendarPickerActivity.start(parentFragment, tempExactCheckinDate, tempExactCheckoutDate, 
                        packageSearch.getMinExactCheckinDate(), packageSearch.getMaxExactCheckinDate(), CalendarPickerView.SelectionMode.RANGE, ProductType.PACKAGE, 2, R.string.calendarRountTripNoSelection);
            }
        });
        exactDateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only visibility changes here, and the search's exact-date flag is written later
                // in updateModelFromView.
                manageExactDateSelection(isChecked);
            }
        });

        // Runs after all listeners are attached, so the first sync also goes through them.
        updateViewFromModel();
    }

    /**
     * Returns the first day of each month, starting at the month of the minimum check-in and
     * continuing while that day is before the maximum check-in. A minimum in mid-March and a
     * maximum on the 10th of June give March, April, May and June, since the first of June
     * precedes the 10th. If the start month's first day is not before the maximum, the list is
     * empty.
     */
    private List<Date> generateSpinnerValues(PackageSearch2 packageSearch) {
        List<Date> values = Lists.newArrayList();
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(packageSearch.getMinCheckinDate());
        // Truncating and moving to day 1 makes every entry a month start, and addMonths keeps that
        // day for each later entry.
        DateUtils.truncate(startCalendar);
        startCalendar.set(Calendar.DAY_OF_MONTH, 1);
        
        Date lastDate = startCalendar.getTime();
        while (lastDate.before(packageSearch.getMaxCheckinDate())) {
            values.add(lastDate);
            lastDate = DateUtils.addMonths(lastDate, 1);
        }
        return values;
    }    

    public void updateViewFromModel() {
        exactDateCheckBox.setChecked(packageSearch.isExactDateSearch());
        // setChecked calls the change listener only when the state actually changes, so visibility
        // is synced here explicitly for the case where the checkbox already held that value.
        manageExactDateSelection(exactDateCheckBox.isChecked());
        updateExactDates(packageSearch.getExactCheckin(), packageSearch.getExactCheckout());
        // Selects the first spinner month with the same month and year as the search's check-in;
        // if none matches, the current selection is kept.
        for (int i = 0; i < monthsSpinner.getAdapter().getCount(); i++) {
            Date spinnerDate = (Date) monthsSpinner.getItemAtPosition(i);
            if(DateUtils.isSameMonthAndYear(packageSearch.getCheckin(), spinnerDate)) {
                monthsSpinner.setSelection(i);
                break;
            }
        }
        // Read straight from the spinner instead of waiting for onItemSelected, so the pending
        // month matches the selection right away; it is null if the spinner has no items.
        tempCheckinDate = (Date) monthsSpinner.getSelectedItem();
    }
    
    @Override
    public void updateModelFromView() {
        // All four values are written whatever the mode, and the exact-date flag tells the search
        // which set applies.
        packageSearch.setCheckin(tempCheckinDate);
        packageSearch.setExactCheckin(tempExactCheckinDate);
        packageSearch.setExactCheckout(tempExactCheckoutDate);
        packageSearch.setExactDateSearch(exactDateCheckBox.isChecked());
    }

    @Override
    public boolean validate() {
        // Performs no checks and always accepts.
        return true;
    }
    
    /**
     * Exactly one of the two rows, exact dates or months, is visible after each call.
     */
    protected void manageExactDateSelection(boolean isExactDate) {
        if (isExactDate) {
            exactDateRowView.setVisibility(VISIBLE);
            findViewById(R.id.searchRowMonths).setVisibility(GONE);
        } else {
            exactDateRowView.setVisibility(GONE);
            findViewById(R.id.searchRowMonths).setVisibility(VISIBLE);
        }
    }    

    /**
     * Public so that a range chosen elsewhere can be pushed in; it stores the dates as pending and
     * shows each one in the "dd MMM yyyy" pattern.
     */
    public void updateExactDates(Date checkin, Date checkout) {
        this.tempExactCheckinDate = checkin;
        this.tempExactCheckoutDate = checkout;

        checkinTextView.setText(DateUtils.format(checkin, "dd MMM yyyy"));
        checkoutTextView.setText(DateUtils.format(checkout, "dd MMM yyyy"));
    }

    protected static class MonthsPackagesSpinnerHolder {
        protected TextView monthsTextView;
    }
    
    protected static class MonthsPackageAdapter extends BaseHolderArrayAdapter<Date, MonthsPackagesSpinnerHolder> {
        
        public MonthsPackageAdapter(Context context, List<Date> items) {
            // The closed spinner uses the platform simple_spinner_item, whose TextView is
            // android.R.id.text1, the id the holder looks up; the dropdown uses a separate layout.
            super(context, android.R.layout.simple_spinner_item, items);
            setDropDownViewResource(R.layout.hotel_minor_age_spinner_dropdown_item);
        }

        @Override
        protected void fillHolderFromItem(Date item, MonthsPackagesSpinnerHolder holder) {
            // Shows the full month name and year, passed through StringUtils.capitalize.
            holder.monthsTextView.setText(StringUtils.capitalize(DateUtils.format(item, "MMMM yyyy")));
        }

        @Override
        protected MonthsPackagesSpinnerHolder createViewHolderFromConvertView(View convertView) {
           MonthsPackagesSpinnerHolder holder = new MonthsPackagesSpinnerHolder();
           holder.monthsTextView = (TextView) convertView.findViewById(android.R.id.text1);
           return holder;
        }
    }
    


}
