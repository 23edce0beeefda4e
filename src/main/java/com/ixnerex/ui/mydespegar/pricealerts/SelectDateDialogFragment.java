/*
 * Builds the facet lists behind the price-alert date dialog and turns checked facet values back
 * into a nights choice and month strings. create sets enableNights before building the facets,
 * because that flag decides whether a nights facet sits at index 0 and pushes the months facet to
 * index 1. Every accessor below picks its index the same way. The synchronize methods preselect
 * values from stored state, and onPositiveClick hands the current selection to the listener.
 */
package com.ixnerex.ui.mydespegar.pricealerts;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetType;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.ixnerex.ui.PriceAlertNights;
import com.gm.despegar.R;

import java.util.Date;
import java.util.List;

public class SelectDateDialogFragment extends PriceAlertsSelectDialogFragment {
    private boolean enableNights;
    private OnDateSelectedListener onDateSelectedListener;
    
    private SelectDateDialogFragment() {
        super(R.string.selectDates);
    }
    
    public static SelectDateDialogFragment create(Fragment parentFragment, OnDateSelectedListener onDateSelectedListener, boolean enableNights) {
        SelectDateDialogFragment dialogFragment = new SelectDateDialogFragment();
        dialogFragment.setTargetFragment(parentFragment, 0);
        dialogFragment.enableNights = enableNights;
        dialogFragment.buildFacetsList(parentFragment.getActivity().getApplicationContext());
        dialogFragment.onDateSelectedListener = onDateSelectedListener;
        return dialogFragment;
    }
    
    @Override
    protected void onPositiveClick() {
        // Reads both selections at the moment of confirmation; getSelectedMonths never returns an
        // empty list.
        onDateSelectedListener.updateNightsAndMonths(getSelectedNights(), getSelectedMonths());
    }
    
    public PriceAlertNights getSelectedNights() {
        // Returns null when nights are disabled. Otherwise only the first checked value is read,
        // and INDISTINCT is returned when no nights value is checked.
        PriceAlertNights nights = null;
        if (enableNights) {
            List<FacetValue> nightsFacetValue = facets.get(0).getCheckedFacetValues();
            // Facet values hold enum names, so valueOf maps a checked value straight back to its
            // constant.
            nights = nightsFacetValue.isEmpty() || LocalizationUtils.getString(R.string.indistinct).equals(nightsFacetValue.get(0).getLabel()) ? PriceAlertNights.INDISTINCT : PriceAlertNights.valueOf(nightsFacetValue.get(0).getValue());
        }
        return nights;
    }
    
    public List<String> getSelectedMonths() {
        List<String> selectedMonths = Lists.newArrayList();
        List<FacetValue> monthsFacets = facets.get(enableNights ? 1 : 0).getCheckedFacetValues();
        // If nothing is checked, or the first checked entry is labeled indistinct, the result is a
        // one-element list holding the indistinct text. Otherwise every checked value is returned
        // in facet order.
        if (!monthsFacets.isEmpty() && !LocalizationUtils.getString(R.string.indistinct).equals(monthsFacets.get(0).getLabel())) {
            for (FacetValue facet : monthsFacets) {
                selectedMonths.add(facet.getValue());
            }
        }
        else {
            selectedMonths.add(LocalizationUtils.getString(R.string.indistinct));
        }
        return selectedMonths;
    }
    
    @Override
    protected void buildFacetsList(Context context) {
        facets = Lists.newArrayList();
        if (enableNights) {
            
            Facet nightsFacet = new Facet();
            nightsFacet.setFacetType(FacetType.DISCRETE_SIMPLE);
            nightsFacet.setLabel(context.getString(R.string.travelDuration));
            List<FacetValue> nightsFacetValues = Lists.newArrayList();
            // INDISTINCT gets no facet value; an empty nights selection is read back as INDISTINCT
            // instead.
            for (PriceAlertNights nightValue : PriceAlertNights.values()) {
                if (!PriceAlertNights.INDISTINCT.equals(nightValue)) {
                    FacetValue value = new FacetValue();
                    value.setLabel(nightValue.getTitle(context));
                    value.setValue(nightValue.name());
                    nightsFacetValues.add(value);
                }
            }
            nightsFacet.setValues(nightsFacetValues);
            facets.add(nightsFacet);
        }
        
        Facet monthsFacet = new Facet();
        monthsFacet.setFacetType(FacetType.DISCRETE);
        monthsFacet.setLabel(context.getString(R.string.travelMonth));
        List<FacetValue> monthsFacetValues = Lists.newArrayList();
        FacetValue thisMonth = new FacetValue();
        // Labels are capitalized for display, while values keep the plain formatted text that the
        // view stores and parses.
        thisMonth.setLabel(StringUtils.capitalize(DateUtils.format(DateUtils.now(), "MMMM yyyy")));
        thisMonth.setValue(DateUtils.format(DateUtils.now(), "MMMM yyyy"));
        monthsFacetValues.add(thisMonth);
        // Twelve entries in all: the current month plus the next eleven.
        for (int i = 1; i < 12; i++) {
            FacetValue facetValue = new FacetValue();
            Date month = DateUtils.monthsAway(i);
            facetValue.setLabel(StringUtils.capitalize(DateUtils.format(month, "MMMM yyyy")));
            facetValue.setValue(DateUtils.format(month, "MMMM yyyy"));
            monthsFacetValues.add(facetValue);
        }
        monthsFacet.setValues(monthsFacetValues);
        facets.add(monthsFacet);
        
    }
    
    public void synchronizeMonths(List<String> dates) {
        Facet monthsFacet = facets.get(enableNights ? 1 : 0);
        // A non-empty list replaces the whole month selection, matching entries by value string.
        // An empty list leaves the facet unchanged and appends the indistinct label to the
        // caller's list.
        if (!dates.isEmpty()) {
        	uncheckAll(monthsFacet.getValues());
        	for (FacetValue facetValue : monthsFacet.getValues()) {
                for (String selectedDate : dates) {
                    if (facetValue.getValue().equals(selectedDate)) {
                        facetValue.setSelected(true);
                    }
                }
                
            }
        }else{
        	dates.add(LocalizationUtils.getString(R.string.indistinct));
        }
    }

    private void uncheckAll(List<FacetValue> values) {
        for(FacetValue value : values){
        	value.setSelected(false);
        }
    }
    
    public void synchronizeNights(PriceAlertNights nights) {
        if (enableNights) {
            Facet nightsFacet = facets.get(0);
            for (FacetValue facetValue : nightsFacet.getValues()) {
                // Every nights value is reset on each call, so earlier selections are cleared. A
                // null nights argument reaches nights.name() in the else branch and throws.
                if (PriceAlertNights.INDISTINCT.equals(nights)) {
                    facetValue.setSelected(facetValue.getLabel().equals(LocalizationUtils.getString(R.string.indistinct)));
                }
                else {
                    facetValue.setSelected(facetValue.getValue().equals(nights.name()));
                }
                
            }
        }
    }
    
}
