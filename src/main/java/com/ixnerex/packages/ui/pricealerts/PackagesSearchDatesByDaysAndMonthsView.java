/*
 * Date chooser for a package price alert with two modes, switched by the exact-date checkbox. In
 * exact mode the parent date view handles departure and back dates. Otherwise the choice is a
 * night count in nightsSelected plus months in datesSelected. init must run first, because it
 * binds the checkbox that validate, updateViewFromModel, onSearchMonthsClick and isExactDateModeOn
 * read. An existing alert's Stay seeds the mode and selection. In months mode a click hands the
 * current selection to the listener, and updateNightsAndMonths replaces the selection and redraws
 * both summaries.
 */
package com.ixnerex.packages.ui.pricealerts;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.ui.PackagesDateView;
import com.ixnerex.shopping.domain.pricealerts.Month;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertNights;
import com.ixnerex.shopping.domain.pricealerts.Stay;
import com.ixnerex.shopping.domain.pricealerts.StayType;
import com.ixnerex.shopping.ui.pricealerts.OnSelectDateListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PackagesSearchDatesByDaysAndMonthsView extends PackagesDateView {

    /**
     * Holds month strings in "MMMM yyyy" form, or the localized indistinct text. getDatesSelected
     * returns this same list, so callers share it.
     */
    private ArrayList<String> datesSelected = Lists.newArrayList();
    /**
     * Null means no duration chosen yet.
     */
    private PriceAlertNights nightsSelected;
    private OnSelectDateListener onSelectDateListener;
    private CheckBox exactDateCheckbox;

    public PackagesSearchDatesByDaysAndMonthsView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PackagesSearchDatesByDaysAndMonthsView(Context context) {
        this(context, null);
    }

    @Override
    protected int getResourceLayoutId() {
        return R.layout.pkg_search_dates_by_days_months_packages_view;
    }

    /**
     * The checkbox state is set before its listener is attached, so the initial state does not run
     * the mode-switch code. fill must precede updateViewFromModel so the view draws the seeded
     * selection.
     */
    public void init(Fragment fragment, PackageSearch2 search, Stay priceAlertStay, OnSelectDateListener onSelectDateListener) {
        init();

        exactDateCheckbox = (CheckBox) findViewById(R.id.exactDate);
        setData(fragment, search, null);
        this.onSelectDateListener = onSelectDateListener;
        // Checked only for a non-null stay of fixed type.
        exactDateCheckbox.setChecked(priceAlertStay == null ? false : StayType.FIXED_STAY.equals(priceAlertStay.getType()));
        exactDateCheckbox.setVisibility(View.VISIBLE);
        exactDateCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean exactDateSearch) {
                if (exactDateSearch){
                    checkinLabel.setText(R.string.pkgHtlCheckout);
                    checkinLabel.setVisibility(View.VISIBLE);
                    checkinTextView.setVisibility(View.VISIBLE);
                    checkoutLabel.setText(R.string.pkgBack);
                    checkoutLabel.setVisibility(View.VISIBLE);
                    checkoutTextView.setVisibility(View.VISIBLE);
                    // If either temporary date is missing, both are reset before the text is
                    // drawn, so the exact texts never show a half-set pair.
                    if(tempExactCheckinDate == null || tempExactCheckoutDate == null){
                        setDefaultDepartureAndBackDates();
                    }
                    updateCheckinAndCheckoutText(tempExactCheckinDate, tempExactCheckoutDate);
                }else{
                    // Switching back with no nights chosen shows the prompt labels. Otherwise both
                    // summaries are redrawn from the kept selection.
                    if (nightsSelected == null){
                        setNightsAndMonthsDefaultLabels();
                    }else{
                        updateNightsView();
                        updateMonthsView();
                    }
                }
            }
        });
        fill(priceAlertStay);
        updateViewFromModel();
    }

    private void setDefaultDepartureAndBackDates() {
        tempExactCheckinDate = DateUtils.tomorrow();
        // Back date is the default departure plus one day.
        tempExactCheckoutDate = DateUtils.addDays(tempExactCheckinDate, 1);
    }

    /**
     * Prompt state: labels visible, value texts hidden. Unchecking the box here does nothing when
     * it is already unchecked, as on the listener's unchecked path, so the listener does not fire
     * again.
     */
    private void setNightsAndMonthsDefaultLabels() {
        checkinLabel.setText(R.string.shpSelectDuration);
        checkoutLabel.setText(R.string.shpSelectMonth);
        checkinLabel.setVisibility(View.VISIBLE);
        checkoutLabel.setVisibility(View.VISIBLE);
        checkinTextView.setVisibility(View.GONE);
        checkoutTextView.setVisibility(View.GONE);
        exactDateCheckbox.setChecked(false);
    }

    /**
     * A null stay leaves everything empty. An expired stay only resets labels and exact dates and
     * records no selection. A fixed stay returns before any nights or months are recorded.
     */
    private void fill(Stay priceAlertStay){
        if(priceAlertStay != null) {
            if (priceAlertStay.isExpired()) {
                setNightsAndMonthsDefaultLabels();
                setDefaultDepartureAndBackDates();
            } else{
                if(StayType.FIXED_STAY.equals(priceAlertStay.getType())){
                    return;
                }
                if (priceAlertStay.hasMaxAndMinStay()) {
                    int[] nights;
                    // Compares the unboxed values. Min 3 and max 3 gives {3}, and min 3 with max 7
                    // gives {3, 7}.
                    if (priceAlertStay.getMinStay().intValue() == priceAlertStay.getMaxStay().intValue()) {
                        nights = new int[]{priceAlertStay.getMinStay()};
                    } else {
                        nights = new int[]{priceAlertStay.getMinStay(), priceAlertStay.getMaxStay()};
                    }

                    nightsSelected = PriceAlertNights.byNights(nights);
                } else if (StayType.ON_WEEKENDS.equals(priceAlertStay.getType())) {
                    nightsSelected = PriceAlertNights.WEEKEND;
                } else {
                    nightsSelected = PriceAlertNights.INDISTINCT;
                }

                for (Month month : priceAlertStay.getMonths()) {
                    datesSelected.add(DateUtils.format(month.getAsDate(), "MMMM yyyy"));
                }
                // With no months, a single indistinct entry is stored, so every non-fixed,
                // unexpired stay leaves datesSelected non-empty.
                if (datesSelected.isEmpty()) {
                    datesSelected.add(LocalizationUtils.getString(R.string.indistinct));
                }
            }
        }
    }

    @Override
    protected void onSearchMonthsClick() {
        // Exact mode uses the parent's date picker. Otherwise the listener gets the current nights
        // and months, and nothing happens if no listener was given.
        if(exactDateCheckbox.isChecked()){
            super.onSearchMonthsClick();
        }else{
            if (onSelectDateListener != null) onSelectDateListener.onSelectDate(true, getNightsSelected(), getDatesSelected());
        }
    }

    @Override
    public boolean validate() {
        String message = null;
        // Exact mode always passes. Months mode needs at least one month entry and a night choice.
        if(!exactDateCheckbox.isChecked()){
            if (datesSelected == null || datesSelected.isEmpty() || nightsSelected == null) {
                message = LocalizationUtils.getString(R.string.shpValidateMsgPriceAlertDates);
            }
        }
        if (message != null) {
            DialogFragment newFragment = MessageDialogFragment.newInstance(message);
            // Needs parentFragment attached to an activity to reach its fragment manager.
            newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
            return false;
        }

        return true;
    }

    @Override
    public void updateViewFromModel() {
        if(exactDateCheckbox.isChecked()){
            super.updateViewFromModel();
        }else{
            // Prompts only when both parts are empty. Otherwise only the parts that are set are
            // redrawn.
            if ((datesSelected == null || datesSelected.isEmpty()) && nightsSelected == null) {
                setNightsAndMonthsDefaultLabels();
            }else{
                if(nightsSelected != null) updateNightsView();
                if(datesSelected != null && !datesSelected.isEmpty()) updateMonthsView();
            }
        }
    }

    private String getMonthAndYearToShow(Date date){
        return StringUtils.capitalize(DateUtils.format(date, "MMMM yyyy"));
    }

    private void updateNightsView(){
        checkinTextView.setText(nightsSelected != null ? nightsSelected.getTitle(getContext()) : LocalizationUtils.getString(R.string.indistinct));
        checkinTextView.setVisibility(View.VISIBLE);
        checkinLabel.setVisibility(View.GONE);
    }

    private void updateMonthsView(){
        String text;
        // More than one entry shows the "many" text. A single real month is parsed back from "MMMM
        // yyyy" and shown capitalized. An empty list or the indistinct entry shows the indistinct
        // text.
        if (datesSelected.size() > 1) {
            text = getContext().getString(R.string.filterMany);
        } else if (!datesSelected.isEmpty() && !LocalizationUtils.getString(R.string.indistinct).equals(datesSelected.get(0))) {
            text = getMonthAndYearToShow(DateUtils.parse(datesSelected.get(0), "MMMM yyyy"));
        } else {
            text = LocalizationUtils.getString(R.string.indistinct);
        }
        checkoutTextView.setText(text);
        checkoutTextView.setVisibility(View.VISIBLE);
        checkoutLabel.setVisibility(View.GONE);
    }

    public void updateNightsAndMonths(PriceAlertNights nights, List<String> dates) {
        // Replaces the selection rather than merging it. Null nights or empty dates leave that
        // part cleared, and the redraw then shows the indistinct text for it.
        this.nightsSelected = null;
        this.datesSelected.clear();
        if (nights != null) this.nightsSelected = nights;
        if (dates != null && !dates.isEmpty()) this.datesSelected.addAll(dates);
        updateNightsView();
        updateMonthsView();
    }

    public PriceAlertNights getNightsSelected() {
        return nightsSelected;
    }

    public ArrayList<String> getDatesSelected() {
        return datesSelected;
    }

    /**
     * Valid only after init has bound the checkbox.
     */
    public boolean isExactDateModeOn(){
        return exactDateCheckbox.isChecked();
    }
}
