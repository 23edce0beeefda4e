/*
 * Drives selection on an expandable facet list whose adapter must be a PriceAlertsFacetsAdapter.
 * Child clicks change the FacetValue selected flags in place and then ask the adapter to redraw.
 * Single-selection facets behave like radio groups. Multi-selection facets toggle values, except
 * the default value, which clears the others. If nothing is left checked, the default value is
 * selected again.
 */
package com.ixnerex.ui.flight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetValue;

import java.util.List;

public class PriceAlertsExpandableListView extends ExpandableListView {

	public PriceAlertsExpandableListView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      init(context);
	}
	
	public PriceAlertsExpandableListView(Context context, AttributeSet attrs) {
	  super(context, attrs);
	  init(context);
	}

	public PriceAlertsExpandableListView(Context context) {
	  super(context);
    init(context);
  }

	public void init(Context context){
		this.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				PriceAlertsFacetsAdapter adapter = (PriceAlertsFacetsAdapter) parent.getExpandableListAdapter();

				boolean selected = false;
				Facet facet = (Facet) adapter.getGroup(groupPosition);
				List<FacetValue> values = facet.getValues();
				FacetValue faceValue = values.get(childPosition);
				
				// Takes the radio path when the facet is single-selection, or when the default
				// value is tapped while it is not selected. Every value is cleared and the tapped
				// one is set.
				if (!facet.getType().isMultipleSelection() || (faceValue.equals(facet.getDefaultFacetValue()) && !facet.isDefaultFacetValueSelected())){
					for (FacetValue facetValue : values){
						facetValue.setSelected(false);
					}
					faceValue.setSelected(true);
				}else {
					// Multi-selection toggle: tapping a value unchecks the default and flips the
					// tapped value. Example: default selected, tap A, then default is off and A is
					// on. Tap A again and all are off, so the check below re-selects the default.
					facet.getDefaultFacetValue().setSelected(false);
					selected = !faceValue.isSelected();
					faceValue.setSelected(selected);
				}

				if (facet.isAllUnchecked()){
					facet.getDefaultFacetValue().setSelected(true);
				}
				
				// The flags were changed on the adapter's own Facet objects, so a redraw is enough
				// to show the new checks and the group summary text.
				adapter.notifyDataSetChanged();
				
				return true;
			}
		});
	}	
}
