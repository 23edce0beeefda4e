/*
 * Date row for the package search: shows check-in and check-out, opens a range calendar when
 * tapped and, if a listener is supplied, offers a search-without-dates checkbox that disables the
 * row. Dates are kept in the temp fields and are copied into PackageSearch2 only by
 * updateModelFromView, while updateViewFromModel loads them back from it. Child views are looked
 * up in init during construction, and setData must be called before the click handlers or the
 * model methods are used.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;

public class PackagesDateView extends LinearLayout implements ReSearchComponent {

    /**
     * Passed to the calendar picker as one of its numeric arguments, next to 1 and 2.
     */
    public static final int MAX_DAYS_OF_DAYS = 30;

    protected TextView checkinTextView;

    protected TextView checkoutTextView;

    protected TextView checkinLabel;

    protected TextView checkoutLabel;

    /**
     * Pending check-in shown in the view; it can differ from the search until updateModelFromView
     * copies it across.
     */
    protected Date tempExactCheckinDate;

    protected Date tempExactCheckoutDate;

    protected PackageSearch2 packageSearch;

    protected View exactDateRowView;

    protected CheckBox searchWithoutDate;

    protected PackagesDateViewListener packagesDateViewListener;

    protected Fragment parentFragment;

    public PackagesDateView(Context context) {
        this(context, null);
        init();
    }

    public PackagesDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(getResourceLayoutId(), this, true);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);

        init();
    }

    protected int getResourceLayoutId() {
        return R.layout.pkg_search_date_packages_view;
    }

    public void init() {
        checkinTextView = (TextView) findViewById(R.id.checkin);
        checkoutTextView = (TextView) findViewById(R.id.checkout);

        checkinLabel = (TextView) findViewById(R.id.checkinLabel);
        checkoutLabel = (TextView) findViewById(R.id.checkoutLabel);
        searchWithoutDate = (CheckBox) findViewById(R.id.searchWithoutDates);

        exactDateRowView = findViewById(R.id.searchRowExactDate);
    }

    /**
     * Must run before updateViewFromModel or a calendar tap, since both read packageSearch and
     * parentFragment.
     */
    public void setData(Fragment parentFragment, final PackageSearch2 packageSearch, final PackagesDateViewListener packagesDateViewListener) {
        this.packageSearch = packageSearch;
        this.packagesDateViewListener = packagesDateViewListener;
        this.parentFragment = parentFragment;

        exactDateRowView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener hears about the tap before the calendar opens.
                if (packagesDateViewListener != null) {
                    packagesDateViewListener.onClickCalendar();
                }
                onSearchMonthsClick();
            }
        });

        // Without a listener the checkbox stays hidden, so the no-dates option is offered only
        // where something can react to toggle.
        if (packagesDateViewListener != null) {
            searchWithoutDate.setVisibility(View.VISIBLE);
            searchWithoutDate.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // toggle receives whether dates are in use: checking the box sends false and
                    // disables the row, unchecking sends true and enables it again.
                    if (((CheckBox) v).isChecked()) {
                        if (packagesDateViewListener != null) {
                            packagesDateViewListener.toggle(false);
                        }
                        exactDateRowView.setEnabled(false);
                    } else {
                        if (packagesDateViewListener != null) {
                            packagesDateViewListener.toggle(true);
                        }
                        exactDateRowView.setEnabled(true);
                    }
                }
            });
        } else {
            searchWithoutDate.setVisibility(View.GONE);
        }

        updateViewFromModel();
    }

    public void updateViewFromModel() {
        // Resets the pending dates to the search's saved values, which drops any that were not yet
        // written back.
        updateExactDates(packageSearch.getExactCheckin(), packageSearch.getExactCheckout());
        // setChecked does not invoke the OnClickListener, so the row's enabled state is applied
        // here to match the checkbox; toggle is left to the click.
        boolean withoutDates = packageSearch.isSearchWithoutDates();
        searchWithoutDate.setChecked(withoutDates);
        exactDateRowView.setEnabled(!withoutDates);
    }

    protected void onSearchMonthsClick() {

        // Opens the picker with the pending dates as the current range and the search's min and
        // max check-in bounds; this view does not read the result, so callers push the picked
        // dates back through updateExactDates.
        CalendarPickerActivity.start(parentFragment, tempExactCheckinDate, tempExactCheckoutDate,
                packageSearch.getMinExactCheckinDate(), packageSearch.getMaxExactCheckinDate(),
                CalendarPickerView.SelectionMode.RANGE, null, 1, MAX_DAYS_OF_DAYS, 2,
                R.string.pkgCalendarRountTripNoSelection, null);
    }

    @Override
    public void updateModelFromView() {
        // Before setData there is no search to write to, so the call does nothing.
        if (packageSearch != null) {
            packageSearch.setExactCheckin(tempExactCheckinDate);
            packageSearch.setExactCheckout(tempExactCheckoutDate);
            packageSearch.setSearchWithoutDates(isStateSearchWithoutDate());
        }
    }

    @Override
    public boolean validate() {
        // Always passes; this view applies no check of its own.
        return true;
    }

    public void updateExactDates(Date checkin, Date checkout) {
        tempExactCheckinDate = checkin;
        tempExactCheckoutDate = checkout;
        updateCheckinAndCheckoutText(checkin, checkout);
    }

    public void setupViewExactDates() {
        ImageView iconCity = (ImageView) findViewById(R.id.departureIcon);
        View separator = findViewById(R.id.underlineGrey);
        iconCity.setImageResource(R.drawable.shp_calendar_search_icon);
        separator.setVisibility(View.GONE);
    }

    protected void updateCheckinAndCheckoutText(Date checkin, Date checkout) {
        // Both dates use a two-digit day, a short month name and a four-digit year.
        checkinTextView.setText(DateUtils.format(checkin, "dd MMM yyyy"));
        checkoutTextView.setText(DateUtils.format(checkout, "dd MMM yyyy"));
    }

    public boolean isStateSearchWithoutDate() {
        // The checkbox itself holds this state until updateModelFromView stores it in the search.
        return searchWithoutDate.isChecked();
    }

    public void setSearchWithoutDate(boolean b) {
        // setChecked does not fire the click listener, so toggle is not called and the row's
        // enabled state stays as it was.
        searchWithoutDate.setChecked(b);
    }

    public void setSearchWithoutDateVisiblity(boolean visibility) {

        if (visibility) {
            searchWithoutDate.setVisibility(View.VISIBLE);
        } else {
            searchWithoutDate.setVisibility(View.GONE);

        }
    }

    public Date getTempExactCheckinDate() {
        return tempExactCheckinDate;
    }

    public Date getTempExactCheckoutDate() {
        return tempExactCheckoutDate;
    }

    public View getExactDateRowView() {
        return exactDateRowView;
    }
}
