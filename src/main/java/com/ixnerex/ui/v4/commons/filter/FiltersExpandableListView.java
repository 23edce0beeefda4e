/*
 * Expandable list that toggles filter values in place when a child row is tapped. Every
 * constructor sets the click handler through init. The handler gets the tapped group's Facet from
 * the attached FiltersAdapter, edits its values' selected flags and asks the adapter to redraw.
 */
package com.ixnerex.ui.v4.commons.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetValue;

import java.util.List;

public class FiltersExpandableListView extends ExpandableListView {

	FiltersAdapter adapter;
	
	public FiltersExpandableListView(Context context) {
		super(context);
		init(context);
	}

	public FiltersExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FiltersExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context) {
		this.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                adapter = (FiltersAdapter) parent.getExpandableListAdapter();
                Facet facet = (Facet) adapter.getGroup(groupPosition);

                List<FacetValue> values = facet.getValues();
                // Range facets are edited by their seek bar, so taps on them change nothing but
                // are still reported as handled.
                if (!facet.getType().isRangeType()) {
                	FacetValue facetValue = values.get(childPosition);
                	// Tapping the default value while it is off clears the others and selects only
                	// the default; any other tap clears the default and flips the tapped value.
                	// With values default and A, tapping A selects A, and tapping A again leaves
                	// all unchecked, so the default is reselected below.
                	if(facetValue.equals(facet.getDefaultFacetValue()) 
                			&& !facet.isDefaultFacetValueSelected()) {
                		for(FacetValue value: values) {
                			value.setSelected(false);
                		}
                		facetValue.setSelected(true);
                	} else {
                		facet.getDefaultFacetValue().setSelected(false);
                		facetValue.setSelected(!facetValue.isSelected());
                	}
                	
                	if(facet.isAllUnchecked()) {
                		facet.getDefaultFacetValue().setSelected(true);
                	}
                	adapter.notifyDataSetChanged();
                } 
                return true;
            }
        });
	}
	
}
