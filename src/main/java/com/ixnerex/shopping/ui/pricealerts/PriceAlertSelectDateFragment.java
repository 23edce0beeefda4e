/*
 * Lets the user pick trip nights and travel months for a price alert as checkable facets in an
 * expandable list, then returns the choice to the calling screen. onCreate reads the launch extras
 * and builds the facets, putting nights at index 0 only when they are enabled, so months sit at
 * index 1 or 0. onViewCreated attaches the adapter and pre-checks values from the incoming
 * selection. The apply item turns the checked values back into a PriceAlertNights and a list of
 * month strings, sent with RESULT_OK, while the close icon finishes with no result set.
 */
package com.ixnerex.shopping.ui.pricealerts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetType;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertNights;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PriceAlertSelectDateFragment extends AbstractFragment {

    private PriceAlertsExpandableListView priceAlertsExpandableListView;
    /**
     * Built once in onCreate and passed to the adapter, whose list holds the same Facet objects,
     * so checking a FacetValue here changes what the list shows.
     */
    private ArrayList<Facet> facets;
    private PriceAlertNights selectedNights;
    private ArrayList<String> selectedMonths;
    private boolean enableNights;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before buildFacetsList, which uses it to decide whether the nights facet
        // exists and therefore which index holds the months.
        enableNights = (boolean)getExtra(PriceAlertSelectDateActivity.ENABLE_NIGHTS);
        facets = buildFacetsList();
        selectedNights = (PriceAlertNights)getExtra(PriceAlertSelectDateActivity.SELECTED_NIGHTS);
        selectedMonths = (ArrayList<String>)getExtra(PriceAlertSelectDateActivity.SELECTED_MONTHS);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shp_price_alerts_facets, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        priceAlertsExpandableListView = findView(R.id.expandablelistview);
        priceAlertsExpandableListView.setAdapter(new PriceAlertsFacetsAdapter(getActivity(), facets));
        if (selectedNights != null) {
            synchronizeNights(selectedNights);
        }

        if (selectedMonths != null) {
            synchronizeMonths(selectedMonths);
        }

        // Making the fragment's toolbar the support action bar is what puts the activity's apply
        // menu on it.
        Toolbar appBar = findView(R.id.appBar);
        ((AbstractFragmentActivity) getActivity()).setSupportActionBar(appBar);
        appBar.setNavigationIcon(R.drawable.calendar_close);
        appBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Returns null when nights are disabled. Otherwise INDISTINCT is returned when no value of
     * facet 0 is checked.
     */
    private PriceAlertNights getSelectedNights() {
        PriceAlertNights nights = null;
        List<FacetValue> nightsFacetValues = null;
        if (enableNights) {
            nightsFacetValues = facets.get(0).getCheckedFacetValues();
            // Only the first checked value counts. Its value is the constant name written by
            // buildFacetsList, so valueOf returns that constant unless the label equals the
            // indistinct string.
            nights = !nightsFacetValues.isEmpty() && !LocalizationUtils.getString(R.string.indistinct).equals(nightsFacetValues.get(0).getLabel()) ? PriceAlertNights.valueOf(
                    nightsFacetValues.get(0).getValue()) : PriceAlertNights.INDISTINCT;
        }
        return nights;
    }

    private ArrayList<String> getSelectedMonths() {
        ArrayList<String> monthsSelected = Lists.newArrayList();
        List<FacetValue> monthsFacetValues = facets.get(enableNights ? 1 : 0).getCheckedFacetValues();
        // Only the first checked label is compared. When it equals the indistinct string, that
        // label alone is returned; otherwise every checked value, each a formatted month string,
        // is collected in list order.
        if (!LocalizationUtils.getString(R.string.indistinct).equals(monthsFacetValues.get(0).getLabel())) {
            for (FacetValue month : monthsFacetValues) {
                monthsSelected.add(month.getValue());
            }

        } else {
            monthsSelected.add(monthsFacetValues.get(0).getLabel());
        }
        return monthsSelected;
    }

    private ArrayList<Facet> buildFacetsList() {

        facets = Lists.newArrayList();
        // Nights

        if (enableNights) {
            Facet nightsFacet = new Facet();
            nightsFacet.setFacetType(FacetType.DISCRETE_SIMPLE);
            nightsFacet.setLabel(getString(R.string.shpTravelDuration));
            List<FacetValue> nightsValues = Lists.newArrayList();
            // Every PriceAlertNights constant except INDISTINCT becomes a value, labelled with its
            // title and holding its name for getSelectedNights to parse.
            for (PriceAlertNights night : PriceAlertNights.values()) {
                if (!PriceAlertNights.INDISTINCT.equals(night)) {
                    FacetValue nightValue = new FacetValue();
                    nightValue.setLabel(night.getTitle(getActivity()));
                    nightValue.setValue(night.name());
                    nightsValues.add(nightValue);
                }
            }
            nightsFacet.setValues(nightsValues);
            facets.add(nightsFacet);
        }

        // Months

        Facet monthsFacet = new Facet();
        monthsFacet.setFacetType(FacetType.DISCRETE);
        monthsFacet.setLabel(getString(R.string.shpTravelMonth));
        List<FacetValue> monthsValues = Lists.newArrayList();
        // The first entry is the current month in the same "MMMM yyyy" form as the rest. Only its
        // label is capitalized; its value is not.
        FacetValue indistinctValue = new FacetValue();
        indistinctValue.setLabel(StringUtils.capitalize(DateUtils.format(DateUtils.now(), "MMMM yyyy")));
        indistinctValue.setValue(DateUtils.format(DateUtils.now(), "MMMM yyyy"));
        monthsValues.add(indistinctValue);

        // Adds the next 11 months, so the facet offers 12 in all, starting with the current one.
        // synchronizeMonths matches incoming strings against these uncapitalized values.
        for (int i = 1; i < 12; i++) {
            FacetValue monthValue = new FacetValue();
            Date currentMonth = DateUtils.monthsAway(i);
            monthValue.setLabel(StringUtils.capitalize(DateUtils.format(currentMonth, "MMMM yyyy")));
            monthValue.setValue(DateUtils.format(currentMonth, "MMMM yyyy"));
            monthsValues.add(monthValue);
        }
        monthsFacet.setValues(monthsValues);
        facets.add(monthsFacet);

        return facets;
    }

    private void synchronizeMonths(List<String> months) {
        Facet monthsFacet = facets.get(enableNights ? 1 : 0);
        // An empty selection gets the indistinct string appended to the passed list, which is the
        // selectedMonths field, and no facet value is touched.
        if (months.isEmpty()) {
            months.add(LocalizationUtils.getString(R.string.indistinct));
        } else {
            // A list that starts with the indistinct string also leaves the facet as it is.
            // Otherwise every value is unchecked, then each value equal to one of the strings is
            // checked, so strings with no matching month are ignored.
            if (!months.get(0).equals(LocalizationUtils.getString(R.string.indistinct))) {
                unCheckAll(monthsFacet.getValues());
                for (FacetValue value : monthsFacet.getValues()) {
                    for (String month : months) {
                        if (value.getValue().equals(month)) {
                            value.setSelected(true);
                        }
                    }
                }

            }

        }
    }

    private void unCheckAll(List<FacetValue> list) {
        for (FacetValue value : list) {
            value.setSelected(false);
        }

    }

    private void synchronizeNights(PriceAlertNights nights) {

        if (enableNights) {
            Facet nightsFacet = facets.get(0);
            for (FacetValue value : nightsFacet.getValues()) {
                // For INDISTINCT, only values labelled with the indistinct string end up checked.
                // For any other constant, exactly the value holding its name is checked and the
                // rest are cleared.
                if (PriceAlertNights.INDISTINCT.equals(nights)) {
                    value.setSelected(value.getLabel().equals(LocalizationUtils.getString(R.string.indistinct)));
                } else {
                    value.setSelected(value.getValue().equals(nights.name()));
                }

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        boolean handled;
        // The result reuses the launch keys, so the caller reads nights and months back under the
        // same names it sent.
        if (menuitem.getItemId() == R.id.apply) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(PriceAlertSelectDateActivity.SELECTED_NIGHTS, getSelectedNights());
            returnIntent.putExtra(PriceAlertSelectDateActivity.SELECTED_MONTHS, getSelectedMonths());
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            getActivity().finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(menuitem);
        }

        return handled;
    }

}
