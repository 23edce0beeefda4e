/*
 * Lets a price alert's hotel dates be chosen in one of two ways, switched by the exact-date
 * checkbox: exact check-in and checkout dates, or a stay length plus a set of months. init builds
 * the nights-and-months dialog and restores the checkbox from the alert's stay type before wiring
 * its listener. It then fills state from the stay and refreshes the labels. In months mode the
 * view keeps nightsSelected and datesSelected, which the dialog rewrites through
 * updateNightsAndMonths. In exact mode it defers to the parent's check-in and checkout handling.
 */
package com.ixnerex.ui.mydespegar.pricealerts;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.shopping.domain.pricealerts.Month;
import com.ixnerex.domain.mydespegar.alerts.Stay;
import com.ixnerex.domain.mydespegar.alerts.StayType;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.ui.PriceAlertNights;
import com.ixnerex.ui.hotel.SearchDateHotelView;
import com.gm.despegar.R;

import java.util.Date;
import java.util.List;

public class SearchDatesByDaysAndMonthsHotelView extends SearchDateHotelView implements OnDateSelectedListener {
    
    /**
     * Null until a stay or the dialog supplies a value; while null, fillFromHotelSearch and the
     * checkbox listener fall back to the default labels.
     */
    private PriceAlertNights nightsSelected;
    /**
     * Month strings in "MMMM yyyy" form, matching the dialog's month facet values. The same list
     * instance is kept and only cleared and refilled, so the list returned by getDatesSelected and
     * passed to the dialog sees later changes.
     */
    private List<String> datesSelected = Lists.newArrayList();
    private SelectDateDialogFragment dialog;
    private CheckBox exactDateCheckbox;
    
    public SearchDatesByDaysAndMonthsHotelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public SearchDatesByDaysAndMonthsHotelView(Context context) {
        this(context, null);
    }
    
    @Override
    
    protected int getResourceLayoutId() {
        return R.layout.search_dates_by_days_months_hotel_view;
    }
    
    public void init(Fragment parentFragment, HotelSearch hotelSearch, Stay priceAlertStay) {
        super.init(parentFragment, hotelSearch);
        // Built with nights enabled, so its facet 0 is the nights list and facet 1 the months
        // list.
        dialog = SelectDateDialogFragment.create(this.parentFragment, this, true);
        exactDateCheckbox = (CheckBox) findViewById(R.id.exactDate);
        // Set before the listener is attached below, so restoring the stay's mode triggers no
        // label changes; a null stay starts in months mode.
        exactDateCheckbox.setChecked(priceAlertStay == null ? false : StayType.FIXED_STAY.equals(priceAlertStay.getType()));
        exactDateCheckbox.setVisibility(View.VISIBLE);
        
        exactDateCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean exactDateSearch) {
                if (exactDateSearch) {
                    
                    checkin.setVisibility(View.VISIBLE);
                    checkout.setVisibility(View.VISIBLE);
                    checkinLabel.setVisibility(View.VISIBLE);
                    checkoutLabel.setVisibility(View.VISIBLE);
                    checkinLabel.setText(R.string.checkin);
                    checkoutLabel.setText(R.string.checkout);
                    // Keeps dates already entered; tomorrow and a month later are filled in only
                    // when either date is missing.
                    if (tempCheckinDate == null || tempCheckoutDate == null) {
                        setDefaultCheckinAndCheckoutDates();
                    }
                    updateCheckinAndCheckoutText(tempCheckinDate, tempCheckoutDate);
                }
                else {
                    if (nightsSelected == null) {
                        setNightsAndMonthsDefaultLabels();
                    }
                    else {
                        updateNightsView();
                        updateMonthsView();
                    }
                }
            }
            
        });
        
        // fill must run before fillFromHotelSearch, because it sets nightsSelected, datesSelected
        // and, for a fixed stay, the search dates that fillFromHotelSearch then shows.
        fill(priceAlertStay);
        fillFromHotelSearch();
    }
    
    private void setNightsAndMonthsDefaultLabels() {
        checkinLabel.setText(R.string.selectDuration);
        checkoutLabel.setText(R.string.selectMonth);
        checkinLabel.setVisibility(View.VISIBLE);
        checkoutLabel.setVisibility(View.VISIBLE);
        checkin.setVisibility(View.GONE);
        checkout.setVisibility(View.GONE);
        // If the box was checked, this fires the listener with false. When nightsSelected is null,
        // the listener calls back here, and the second setChecked(false) fires nothing because the
        // state no longer changes.
        exactDateCheckbox.setChecked(false);
    }
    
    private void setAndSynchronizeDefaultNights() {
        PriceAlertNights nights = PriceAlertNights.ONE_TO_TEN;
        dialog.synchronizeNights(nights);
    }
    
    /**
     * Checkout is one month after the default check-in of tomorrow. For example, a
     * check-in on the 10th gives a checkout on the 10th of the next month.
     */
    private void setDefaultCheckinAndCheckoutDates() {
        tempCheckinDate = DateUtils.tomorrow();
        tempCheckoutDate = DateUtils.addMonths(tempCheckinDate, 1);
    }
    
    private void fill(Stay priceAlertStay) {
        if (priceAlertStay != null) {
            // An expired alert gets default nights, default dates, months-mode labels and a
            // message dialog; its stored months and nights are not restored.
            if (priceAlertStay.isExpired()) {
                setNightsAndMonthsDefaultLabels();
                setAndSynchronizeDefaultNights();
                setDefaultCheckinAndCheckoutDates();
                DialogFragment newFragment = MessageDialogFragment.newInstance(LocalizationUtils.getString(R.string.alertExpired));
                newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
                
            }
            else {
                if (!StayType.FIXED_STAY.equals(priceAlertStay.getType())) {
                    
                    if (priceAlertStay.hasMaxAndMinStay()) {
                        int[] nights;
                        // Equal bounds give one value, so min 5 and max 5 become {5}, while min 3
                        // and max 7 become {3, 7}; intValue compares the numbers rather than
                        // Integer identity.
                        if (priceAlertStay.getMinStay().intValue() == priceAlertStay.getMaxStay().intValue()) {
                            nights = new int[] { priceAlertStay.getMinStay() };
                        }
                        else {
                            nights = new int[] { priceAlertStay.getMinStay(), priceAlertStay.getMaxStay() };
                        }
                        nightsSelected = PriceAlertNights.byNights(nights);
                    }
                    else {
                        if (StayType.ON_WEEKENDS.equals(priceAlertStay.getType())) {
                            nightsSelected = PriceAlertNights.WEEKEND;
                        }
                        else {
                            nightsSelected = PriceAlertNights.INDISTINCT;
                        }
                    }
                    
                    // Formatted like the dialog's month facet values, so synchronizeMonths can
                    // match them by string equality.
                    for (Month month : priceAlertStay.getMonths()) {
                        datesSelected.add(DateUtils.format(month.getAsDate(), "MMMM yyyy"));
                    }
                    // If the stay has no months, synchronizeMonths appends the indistinct label to
                    // datesSelected itself.
                    dialog.synchronizeMonths(datesSelected);
                    dialog.synchronizeNights(nightsSelected);
                }
                else {
                    // A fixed stay only copies its dates into the search; since init checked the
                    // box for this stay type, the parent's fillFromHotelSearch shows them.
                    hotelSearch.setCheckin(priceAlertStay.getFromDate());
                    hotelSearch.setCheckout(priceAlertStay.getToDate());
                }
            }
            
        }
        else {
            setAndSynchronizeDefaultNights();
        }
    }
    
    @Override
    protected void onSearchMonthsClick() {
        // In exact mode the parent's date picking runs; otherwise the nights-and-months dialog
        // opens.
        if (exactDateCheckbox.isChecked()) {
            super.onSearchMonthsClick();
        }
        else {
            dialog.show();
        }
    }
    
    @Override
    protected void fillFromHotelSearch() {
        if (exactDateCheckbox.isChecked()) {
            super.fillFromHotelSearch();
        }
        else if(nightsSelected != null && datesSelected != null){
        	updateNightsView();
        	updateMonthsView();
        }else{
        	setNightsAndMonthsDefaultLabels();
        }
    }
    
    private void updateNightsView() {
        checkin.setText(nightsSelected != null ? nightsSelected.getTitle(getContext()) : LocalizationUtils.getString(R.string.indistinct));
        checkin.setVisibility(View.VISIBLE);
        checkinLabel.setVisibility(View.GONE);
    }
    
    private void updateMonthsView() {
        // Several months show a count, so three entries give R.string.months formatted with 3. A
        // single real month is parsed and shown capitalized. An empty list, or the indistinct
        // label, shows the indistinct text.
        checkout.setText(datesSelected.size() > 1 ? getContext().getString(R.string.months, datesSelected.size())
            : (!datesSelected.isEmpty() && !LocalizationUtils.getString(R.string.indistinct).equals(datesSelected.get(0))) ? getMonthAndYearToShow(DateUtils.parse(datesSelected.get(0), "MMMM yyyy")) : LocalizationUtils.getString(R.string.indistinct));
        checkout.setVisibility(View.VISIBLE);
        checkoutLabel.setVisibility(View.GONE);
    }
    
    private String getMonthAndYearToShow(Date date) {
        return StringUtils.capitalize(DateUtils.format(date, "MMMM yyyy"));
        
    }
    
    @Override
    public void updateNightsAndMonths(PriceAlertNights nightsSelected, List<String> datesSelected) {
        
        // Old state is dropped first, so a null or empty argument leaves null nights and an empty
        // month list rather than the previous choice.
        this.nightsSelected = null;
        this.datesSelected.clear();
        if (nightsSelected != null) {
            this.nightsSelected = nightsSelected;
        }
        if (datesSelected != null && !datesSelected.isEmpty()) {
            
            this.datesSelected.addAll(datesSelected);
        }
        updateNightsView();
        updateMonthsView();
    }
    
    public PriceAlertNights getNightsSelected() {
        return nightsSelected;
    }
    
    public List<String> getDatesSelected() {
        return datesSelected;
    }
    
    public boolean isExactDateModeOn() {
        return exactDateCheckbox.isChecked();
    }
    
    @Override
    public boolean validate() {
        
        boolean valid = true;
        
        String message = null;
        
        // Only months mode is checked here, and it needs at least one month and a nights value. A
        // failing check shows a message dialog and returns false.
        if (!exactDateCheckbox.isChecked()) {
            if (datesSelected == null || datesSelected.isEmpty() || nightsSelected == null) {
                message = LocalizationUtils.getString(R.string.validate_msg_price_alert_dates);
            }
        }
        if (message != null) {
            DialogFragment newFragment = MessageDialogFragment.newInstance(message);
            newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
            valid = false;
        }
        return valid;
    }
    
    @Override
    public void updateModelFromView() {
        // Skips the parent's model update while either pending date is unset.
        if (tempCheckinDate != null && tempCheckoutDate != null) {
            super.updateModelFromView();
        }
    }
    
}
