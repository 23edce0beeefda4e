/*
 * Lets the user pick a single star rating for a hotel price alert and returns it to the caller.
 * onCreate builds one STARS_SINGLE facet with one value per Stars constant except ZERO. Each value
 * is labelled through htlRatingStars and its value is the ordinal as a string. onCreate also reads
 * the incoming selection. onViewCreated binds the facet through PriceAlertsFacetsAdapter, expands
 * it, pre-checks the incoming stars and installs the toolbar. The close icon on the toolbar
 * finishes without setting a result. Apply turns the first checked value back into a Stars
 * constant and returns it with RESULT_OK.
 */
package com.ixnerex.hotels.ui.pricealerts;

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
import com.ixnerex.hotels.R;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetType;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertDetail;
import com.ixnerex.shopping.ui.pricealerts.PriceAlertsExpandableListView;
import com.ixnerex.shopping.ui.pricealerts.PriceAlertsFacetsAdapter;

import java.util.ArrayList;
import java.util.List;

public class PriceAlertSelectStarsFragment extends AbstractFragment {

    private PriceAlertsExpandableListView priceAlertsExpandableListView;
    /**
     * Always holds a single facet, so the code reads it as index 0.
     */
    private ArrayList<Facet> facets;
    private PriceAlertDetail.Stars selectedStars;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, before any view exists, so the adapter in onViewCreated can use it.
        this.facets = buildFacetsList();
        // Null when the caller passed no selection. In that case onViewCreated skips the
        // pre-check.
        this.selectedStars = (PriceAlertDetail.Stars) this.getExtra(PriceAlertSelectStarsActivity.SELECTED_STARS);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shp_price_alerts_facets, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        priceAlertsExpandableListView = (PriceAlertsExpandableListView) findView(R.id.expandablelistview);
        priceAlertsExpandableListView.setAdapter(new PriceAlertsFacetsAdapter(getActivity(), this.facets));
        // Group 0 is the only facet, the stars list, so it is shown expanded.
        priceAlertsExpandableListView.expandGroup(0);
        
        if (this.selectedStars != null){
            checkStars(this.selectedStars);
        }
        
        Toolbar mActionBarToolbar = (Toolbar) findView(R.id.appBar);
        ((AbstractFragmentActivity) getActivity()).setSupportActionBar(mActionBarToolbar);
        mActionBarToolbar.setNavigationIcon(R.drawable.calendar_close);
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without calling setResult, so the caller gets Android's default
                // canceled result and no stars.
                getActivity().finish();
            }
        });
    }

    private ArrayList<Facet> buildFacetsList(){
        ArrayList<Facet> facets = Lists.newArrayList();
        Facet starsFacet = new Facet();
        starsFacet.setFacetType(FacetType.STARS_SINGLE);
        starsFacet.setLabel(getString(R.string.shpStars));
        List<FacetValue> starsValues = Lists.newArrayList();
        for (PriceAlertDetail.Stars option : PriceAlertDetail.Stars.values()) {
            // ZERO gets no numbered entry of its own.
            if (!PriceAlertDetail.Stars.ZERO.equals(option)) {
                FacetValue value = new FacetValue();
                // The label takes the ordinal as its number. The ordinal is also stored as the
                // value, so getSelectedStars can map it back with Stars.values().
                value.setLabel(LocalizationUtils.getString(R.string.htlRatingStars, option.ordinal()));
                value.setValue(String.valueOf(option.ordinal()));
                starsValues.add(value);
            }
        }
        starsFacet.setValues(starsValues);
        facets.add(starsFacet);
        
        return facets;
    }
    
    private PriceAlertDetail.Stars getSelectedStars(){
        Facet starsFacet = this.facets.get(0);
        List<FacetValue> starsFacetValues = starsFacet.getCheckedFacetValues();
        // Reads only the first checked value and expects at least one to exist. A value labelled
        // with the indistinct string maps to ZERO. Any other value is parsed as an ordinal, so a
        // value of "3" returns Stars.values()[3].
        return LocalizationUtils.getString(R.string.indistinct).equals(starsFacetValues.get(0).getLabel()) ? PriceAlertDetail.Stars.ZERO : PriceAlertDetail.Stars.values()[Integer.parseInt(starsFacetValues.get(0).getValue())];
    }
    
    private void checkStars(PriceAlertDetail.Stars star){
        Facet starsFacet = this.facets.get(0);
        for (FacetValue facetValue : starsFacet.getValues()) {
            // The label is checked first, so an indistinct entry's value is never passed to
            // Integer.parseInt.
            if (!LocalizationUtils.getString(R.string.indistinct).equals(facetValue.getLabel())){
                // Exactly the value whose ordinal matches is selected, and every other numbered
                // value is cleared. For example, a star with ordinal 4 selects only the value "4".
                if (Integer.parseInt(facetValue.getValue()) == star.ordinal()){
                    facetValue.setSelected(true);
                } else {
                    facetValue.setSelected(false);
                }
            } else {
                // The indistinct entry is selected only when the incoming star is ZERO.
                facetValue.setSelected(star.equals(PriceAlertDetail.Stars.ZERO));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.apply) {
            Intent returnIntent = new Intent();
            // Returns the choice under the same key the activity used for its input.
            returnIntent.putExtra(PriceAlertSelectStarsActivity.SELECTED_STARS, this.getSelectedStars());
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
