/*
 * Date picker for hotel price alerts with two modes, switched by the exact date checkbox. When the
 * box is checked, the view behaves like SearchDateHotelView, with checkin and checkout dates. When
 * it is unchecked, the same checkin and checkout text views show a nights choice and a months
 * choice, held in nightsSelected and datesSelected. In that mode, month clicks go to the
 * OnSelectDateListener, and updateNightsAndMonths replaces both values and redraws them. init
 * fills these values from an existing Stay, validate requires both values in that mode, and
 * updateModelFromView passes dates to the parent only when both temporary dates exist.
 */
package com.ixnerex.hotels.ui.pricealerts;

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
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.ui.SearchDateHotelView;
import com.ixnerex.shopping.domain.pricealerts.Month;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertNights;
import com.ixnerex.shopping.domain.pricealerts.Stay;
import com.ixnerex.shopping.domain.pricealerts.StayType;
import com.ixnerex.shopping.ui.pricealerts.OnSelectDateListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchDatesByDaysAndMonthsHotelView extends SearchDateHotelView {

    /**
     * Assigned in init after super.init. The overrides below that read it expect init to have run.
     */
    private CheckBox exactDateCheckbox;
    private PriceAlertNights nightsSelected;
    /**
     * Holds month labels in the form "MMMM yyyy", or a single indistinct label. getDatesSelected
     * returns this same list.
     */
    private ArrayList<String> datesSelected = Lists.newArrayList();
    private  OnSelectDateListener onSelectDateListener;
    
    public SearchDatesByDaysAndMonthsHotelView(Context context) {
        this(context, null);
    }
    
    public SearchDatesByDaysAndMonthsHotelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getResourceLayoutId() {
        return R.layout.htl_search_dates_by_days_months_hotel_view;
    }

    public void init(Fragment parentFragment, HotelSearch hotelSearch, Stay priceAlertStay, OnSelectDateListener onSelectDateListener) {
        super.init(parentFragment, hotelSearch);
        
        this.exactDateCheckbox = (CheckBox) findViewById(R.id.exactDate);
        // With no stay, the view starts in flexible mode. Only a FIXED_STAY starts it checked.
        this.exactDateCheckbox.setChecked(priceAlertStay == null ? false : StayType.FIXED_STAY.equals(priceAlertStay.getType()));
        this.exactDateCheckbox.setVisibility(View.VISIBLE);
        // The initial state was set before this listener is attached, so that state does not run
        // the mode switch. fill and fillFromHotelSearch lay the view out instead.
        this.exactDateCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean exactDateSearch) {
                if (exactDateSearch) {
                    checkin.setVisibility(View.VISIBLE);
                    checkout.setVisibility(View.VISIBLE);
                    checkinLabel.setVisibility(View.VISIBLE);
                    checkoutLabel.setVisibility(View.VISIBLE);
                    checkinLabel.setText(R.string.htlCheckin);
                    checkoutLabel.setText(R.string.htlCheckout);
                    // Opening exact mode with no dates yet falls back to tomorrow and one month
                    // after tomorrow.
                    if (tempCheckinDate == null || tempCheckoutDate == null){
                        setDefaultCheckinAndCheckoutDates();
                    }
                    updateCheckinAndCheckoutText(tempCheckinDate, tempCheckoutDate);
                } else {
                    // With no nights chosen, the labels show selection prompts.
                    // setNightsAndMonthsDefaultLabels calls setChecked(false), which leaves an
                    // already unchecked box unchanged, so the listener is not called again.
                    if (nightsSelected == null){
                        setNightsAndMonthsDefaultLabels();
                    } else {
                        updateNightsView();
                        updateMonthsView();
                    }
                }
            }
        });
        // fill runs first because it sets the nights and months, or the search dates, that
        // fillFromHotelSearch then displays.
        this.fill(priceAlertStay);
        this.fillFromHotelSearch();
        // Assigned last. onSearchMonthsClick checks for null, so month clicks before this point do
        // nothing.
        this.onSelectDateListener = onSelectDateListener;
    }
    
    private void setNightsAndMonthsDefaultLabels() {
        this.checkinLabel.setText(R.string.shpSelectDuration);
        this.checkoutLabel.setText(R.string.shpSelectMonth);
        this.checkinLabel.setVisibility(View.VISIBLE);
        this.checkoutLabel.setVisibility(View.VISIBLE);
        this.checkin.setVisibility(View.GONE);
        this.checkout.setVisibility(View.GONE);
        // For an expired fixed stay, the box was checked by init. Unchecking it here fires the
        // listener, which has no nights chosen and so applies these labels once more. The repeated
        // setChecked(false) changes nothing, so this stops.
        this.exactDateCheckbox.setChecked(false);
    }
    
    private void setDefaultCheckinAndCheckoutDates() {
        this.tempCheckinDate = DateUtils.tomorrow();
        // Checkout is one month after the default checkin, that is one month after tomorrow.
        this.tempCheckoutDate = DateUtils.addMonths(this.tempCheckinDate, 1);
    }
    
    private void fill(Stay priceAlertStay){
        if (priceAlertStay != null) {
            // An expired stay shows the flexible prompts and also prepares default exact dates in
            // case the user switches modes.
            if (priceAlertStay.isExpired()) {
                setNightsAndMonthsDefaultLabels();
                setDefaultCheckinAndCheckoutDates();
            } else if (!StayType.FIXED_STAY.equals(priceAlertStay.getType())) {
                if (priceAlertStay.hasMaxAndMinStay()) {
                    int[] nights;
                    // Compared by intValue, not by reference. A min and max of 3 and 3 gives {3},
                    // while 2 and 5 gives {2, 5}.
                    if (priceAlertStay.getMinStay().intValue() == priceAlertStay.getMaxStay().intValue()) {
                        nights = new int[] { priceAlertStay.getMinStay() };
                    } else {
                        nights = new int[] { priceAlertStay.getMinStay(), priceAlertStay.getMaxStay() };
                    }
                    nightsSelected = PriceAlertNights.byNights(nights);
                } else if (StayType.ON_WEEKENDS.equals(priceAlertStay.getType())) {
                    nightsSelected = PriceAlertNights.WEEKEND;
                } else {
                    nightsSelected = PriceAlertNights.INDISTINCT;
                }
                for (Month month : priceAlertStay.getMonths()) {
                    // Each month is stored as text in the same "MMMM yyyy" pattern that
                    // updateMonthsView later parses.
                    datesSelected.add(DateUtils.format(month.getAsDate(), "MMMM yyyy"));
                }
                if (datesSelected.isEmpty()) {
                    // A stay with no months is shown as indistinct.
                    datesSelected.add(LocalizationUtils.getString(R.string.indistinct));
                }
            } else {
                // A fixed stay writes its dates into hotelSearch so that the parent's
                // fillFromHotelSearch shows them.
                hotelSearch.setCheckin(priceAlertStay.getFromDate());
                hotelSearch.setCheckout(priceAlertStay.getToDate());
            }
        }
    }

    @Override
    protected void onSearchMonthsClick() {
        // In exact mode this uses the parent's date picker. Otherwise it passes the current nights
        // and months to the listener with true, and does nothing if no listener is set.
        if (this.exactDateCheckbox.isChecked()) {
            super.onSearchMonthsClick();
        } else {
            if (this.onSelectDateListener != null) {
                this.onSelectDateListener.onSelectDate(true, getNightsSelected(), getDatesSelected());
            }
        }
    }
    
    @Override
    protected void fillFromHotelSearch(){
        if (this.exactDateCheckbox.isChecked()) {
            super.fillFromHotelSearch();
        } else {
            // datesSelected is initialized and never reassigned, so in practice nightsSelected
            // decides this branch.
            if (nightsSelected != null && datesSelected != null) {
                updateNightsView();
                updateMonthsView();
            } else {
                setNightsAndMonthsDefaultLabels();
            }
        }
    }
    
    private void updateNightsView(){
        // A null nights value is shown as the indistinct label. The value view replaces its prompt
        // label.
        this.checkin.setText(nightsSelected != null ? nightsSelected.getTitle(getContext()) : LocalizationUtils.getString(R.string.indistinct));
        this.checkin.setVisibility(View.VISIBLE);
        this.checkinLabel.setVisibility(View.GONE);
    }
    
    private void updateMonthsView(){
        // Two or more months show filterMany. A single real month is parsed and reformatted with a
        // capital first letter. An empty list, or one holding only the indistinct label, shows
        // indistinct.
        String checkouttemp = datesSelected.size() > 1
                ? getContext().getString(R.string.filterMany)
                : (!datesSelected.isEmpty() && !LocalizationUtils.getString(R.string.indistinct).equals(datesSelected.get(0)) ? getMonthAndYearToShow(DateUtils.parse(datesSelected.get(0), "MMMM yyyy")) : LocalizationUtils.getString(R.string.indistinct));
        this.checkout.setText(checkouttemp);
        this.checkout.setVisibility(View.VISIBLE);
        this.checkoutLabel.setVisibility(View.GONE);
    }
    
    private String getMonthAndYearToShow(Date date) {
        return StringUtils.capitalize(DateUtils.format(date, "MMMM yyyy"));
    }
    
    /**
     * Replaces both values completely. A null nights value leaves nightsSelected null, and a null
     * or empty list leaves the months empty. The views then show indistinct, but validate still
     * fails.
     */
    public void updateNightsAndMonths(PriceAlertNights nights, List<String> dates) {
        this.nightsSelected = null;
        this.datesSelected.clear();
        if (nights != null){
            this.nightsSelected = nights;
        }
        if (dates != null && !dates.isEmpty()){
            this.datesSelected.addAll(dates);
        }
        this.updateNightsView();
        this.updateMonthsView();
    }
    
    public PriceAlertNights getNightsSelected() {
        return nightsSelected;
    }
    
    public ArrayList<String> getDatesSelected() {
        return datesSelected;
    }
    
    public boolean isExactDateModeOn(){
        return this.exactDateCheckbox.isChecked();
    }
    
    @Override
    public boolean validate() {
        String nightsAndMonthErrorMessage = null;
        // Flexible mode needs a nights value and at least one month entry, and the indistinct
        // entry counts as one. Exact mode is not checked here.
        if (!exactDateCheckbox.isChecked() && (datesSelected == null || datesSelected.isEmpty() || nightsSelected == null)){
            nightsAndMonthErrorMessage = LocalizationUtils.getString(R.string.htlValidateMsgPriceAlertDates);
        }
        
        if (nightsAndMonthErrorMessage != null){
            DialogFragment newFragment = MessageDialogFragment.newInstance(nightsAndMonthErrorMessage);
            // Shown through the parent fragment's activity fragment manager under the tag
            // "message". Validation then fails.
            newFragment.show(this.parentFragment.getActivity().getSupportFragmentManager(), "message");
            return false;
        }
        return true;
    }
    
    @Override
    public void updateModelFromView() {
        // The parent's copy into the model runs only when both temporary dates exist, for example
        // after exact mode set its defaults.
        if (tempCheckinDate != null && tempCheckoutDate != null){
            super.updateModelFromView();
        }
    }
    
}
