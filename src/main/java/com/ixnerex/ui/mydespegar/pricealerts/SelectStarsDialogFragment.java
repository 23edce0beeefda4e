/*
 * Offers a single-choice star rating dialog and reports the chosen Stars value to a
 * HotelRatingView. Each facet value stores a Stars ordinal as text, so a selection maps back
 * through Stars.values(). create keeps the view directly and also stores its id as an argument.
 * After the system recreates the fragment, onCreate rebuilds the facets and onPositiveClick finds
 * the view again by that id in the target fragment.
 */
package com.ixnerex.ui.mydespegar.pricealerts;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetType;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.ixnerex.domain.mydespegar.alerts.PriceAlertDetail;
import com.ixnerex.domain.mydespegar.alerts.PriceAlertDetail.Stars;
import com.ixnerex.ui.hotel.HotelRatingView;
import com.gm.despegar.R;

import java.util.List;

public class SelectStarsDialogFragment extends PriceAlertsSelectDialogFragment {
    
    /**
     * Argument key under which create stores the rating view's id for onPositiveClick to read
     * back.
     */
    private static final String PARENT_VIEW_ID_EXTRA = "selectStarsParentViewId";

    private HotelRatingView parentView;
    
    /**
     * Used when the system recreates the dialog. Its stars are built again in onCreate, and its
     * rating view is found again, by id, in the target fragment's view.
     */
    public SelectStarsDialogFragment() {
        super(R.string.stars);
    }

    private SelectStarsDialogFragment(HotelRatingView view) {
        super(R.string.stars);
        this.parentView = view;
    }
    
    public static SelectStarsDialogFragment create(Fragment parentFragment, HotelRatingView parentView) {
        SelectStarsDialogFragment dialogFragment = new SelectStarsDialogFragment(parentView);
        dialogFragment.setTargetFragment(parentFragment, 0);
        dialogFragment.addParameter(PARENT_VIEW_ID_EXTRA, parentView.getId());
        dialogFragment.buildFacetsList(parentFragment.getActivity().getApplicationContext());
        return dialogFragment;
    }
    
    @Override
    protected void buildFacetsList(Context context) {
        facets = Lists.newArrayList();
        Facet facet = new Facet();
        facet.setFacetType(FacetType.STARS_SINGLE);
        facet.setLabel(context.getString(R.string.stars));
        List<FacetValue> optionsValue = Lists.newArrayList();
        for (Stars optionValue : Stars.values()) {
            // ZERO gets no option; it is returned only when the first checked value is labeled
            // indistinct. Ordinal 3, for instance, gives the value "3" and a label from
            // R.string.ratingStars with 3.
            if (!Stars.ZERO.equals(optionValue)) {
                FacetValue value = new FacetValue();
                value.setLabel(LocalizationUtils.getString(R.string.ratingStars, optionValue.ordinal()));
                value.setValue(optionValue.ordinal() + "");
                optionsValue.add(value);
            }
            
        }
        facet.setValues(optionsValue);
        facets.add(facet);
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // facets is null when the public constructor was used, as on recreation, since create is
        // what normally builds them.
        if (facets == null) {
            buildFacetsList(getActivity());
        }
    }

    @Override
    protected void onPositiveClick() {
        // parentView is lost on recreation; the stored id restores it from the target fragment's
        // current view.
        if (parentView == null) {
            Integer parentViewId = getArgument(PARENT_VIEW_ID_EXTRA);
            parentView = (HotelRatingView) getTargetFragment().getView().findViewById(parentViewId);
        }
        parentView.updateStars(getSelectedStars());
    }
    
    public Stars getSelectedStars() {
        List<FacetValue> optionsValue = facets.get(0).getCheckedFacetValues();
        // Only the first checked value is read. The indistinct label maps to ZERO; any other value
        // is parsed back into an index into Stars.values().
        return LocalizationUtils.getString(R.string.indistinct).equals(optionsValue.get(0).getLabel()) ? Stars.ZERO : Stars.values()[Integer.parseInt(optionsValue.get(0).getValue())];
    }
    
    public void checkStars(List<PriceAlertDetail.Stars> stars) {
        
        Facet optionsFacet = facets.get(0);
        // For each option the stars list is walked in order, and every pass overwrites that
        // option's selection, so the result follows the list's last element.
        for (FacetValue facetValue : optionsFacet.getValues()) {
            for (PriceAlertDetail.Stars selectedStar : stars) {
                if(!LocalizationUtils.getString(R.string.indistinct).equals(facetValue.getLabel())){
                
                	if(Integer.parseInt(facetValue.getValue()) == selectedStar.ordinal()){
                		facetValue.setSelected(true);
                	}else{
                		facetValue.setSelected(false);
                	}
                }else{
                	facetValue.setSelected(selectedStar.equals(Stars.ZERO));
                }
            }
        }
        
    }
    
}
