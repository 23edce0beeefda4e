/*
 * Exposes a list of Facets as an expandable list. Each Facet is a group row showing its label, a
 * summary of the selected values and an expand indicator. Each FacetValue is a checkable child
 * row. The child layout is chosen from the facet type and the row position, and getChildType must
 * report the same choice so that recycled views match the layout. Selection state is read from the
 * FacetValue objects on every bind, so a caller that changes those flags only needs to notify the
 * adapter.
 */
package com.ixnerex.ui.flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.ixnerex.shopping.ui.widgets.StarCheckView;
import com.gm.despegar.R;

import java.util.List;

public class PriceAlertsFacetsAdapter extends BaseExpandableListAdapter {

	/**
	 * The adapter keeps its own list of the same Facet objects. Adding or removing items in the
	 * caller's list later has no effect here, but changes made to the facets themselves still
	 * show.
	 */
	private List<Facet> facets = Lists.newArrayList();
	
	private LayoutInflater inflater;

	public PriceAlertsFacetsAdapter(Context context, List<Facet> facets) {
		this.facets.addAll(facets);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return facets.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return facets.get(groupPosition).getValues().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return facets.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return facets.get(groupPosition).getValues().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, so they only count as stable while the facet list itself does not
		// change.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View cView, ViewGroup parent) {

		Facet facet = facets.get(groupPosition);
		
		GroupHolder holder;
		
		View view = cView;
		
		// View-holder pattern: the child lookups run once per inflated group row, and recycled
		// rows reuse the tagged holder.
		if (view == null) {
			view = inflater.inflate(R.layout.filter_group, null);
			holder = new GroupHolder();
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.label = (TextView) view.findViewById(R.id.label);
			holder.indicator = (ImageView) view.findViewById(R.id.indicator);
			view.setTag(holder);
		}else{
			holder = (GroupHolder) view.getTag();
		}
	
		holder.title.setText(facet.getLabel());
		// The summary of selected values is re-read on each bind, so it follows any selection
		// change once the adapter is notified.
		holder.label.setText(facet.getSelectedValuesDisplay());

		if (isExpanded) {
			holder.indicator.setImageResource(R.drawable.list_group_indicator_expanded);
		}else{
			holder.indicator.setImageResource(R.drawable.list_group_indicator_collapsed);
		}

		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View cView, ViewGroup parent) {
		
		Facet facet = facets.get(groupPosition);
		FacetValue facetValue = facet.getValues().get(childPosition);
		
		int layout = -1;
		boolean isStar = false;
		switch (facet.getType()) {
			case STARS: {
			  // On star facets, position 0 is the "any" row, drawn as a plain single item. Later
			  // rows show stars. Example: STARS at position 2 uses filter_stars_item with isStar
			  // set.
			  if (childPosition > 0) { //selection single not distiguish between 1 star and any
			    isStar = true;
          layout = R.layout.filter_stars_item;
          break;
        }//any star
			  layout = R.layout.price_alerts_common_single_item;
				break;
			}
			case STARS_SINGLE: {
	      if (childPosition > 0) { //selection single not distiguish between 1 star and any
	        layout = R.layout.filter_stars_single_item;
	        isStar = true;
	        break;
          }//any star
			  layout = R.layout.price_alerts_common_single_item;
			  break;	
			}
			case DISCRETE: {
				layout = R.layout.filters_common_item;
				break;
			}
			case DISCRETE_SIMPLE: {
				layout = R.layout.price_alerts_common_single_item;
				break;
			}
			default:
				break;
		}

		View view = cView;
		
		// A recycled view is reused without checking its layout. This only works because
		// getChildType groups rows by the same rules as the switch above.
		if (view==null) {
			view = inflater.inflate(layout, null);
		}

		// Star rows take their star count from the value string parsed as an integer, and all
		// other rows show the value label as text. Either way, the checked state is copied from
		// the model flag on every bind.
		if(isStar) {
		  StarCheckView starCheckView = ((StarCheckView)view);
		  starCheckView.setStars(Integer.valueOf(facetValue.getValue()));
		} else {
		  ((CheckedTextView)view).setText(facetValue.getLabel());
		}
	
		((Checkable)view).setChecked(facetValue.isSelected());

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Must match the layout chosen in getChildView: 0 is the STARS star rows, 1 the STARS_SINGLE
	 * star rows and 2 DISCRETE. 3 is the single-item layout shared by DISCRETE_SIMPLE and both
	 * "any" rows.
	 */
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		Facet facet = facets.get(groupPosition);
		
		switch (facet.getType()) {
		  case STARS: {
        if (childPosition > 0) { //selection single not distiguish between 1 star and any
          return 0;
        }//any star
        break;
	    }
	    case STARS_SINGLE: {
        if (childPosition > 0) {
          return 1;
        }//any star
        break;
	    }
	    case DISCRETE: {
	      return 2;
	    }
	    case DISCRETE_SIMPLE: {
	      return 3;
	    }
	    default:
	      break;
		}

		// Also the type for the "any" rows of both star facets, which fall out of the switch
		// through break.
		return 3;
	}

	@Override
	public int getChildTypeCount() {
		// Must be greater than every value getChildType returns (0 to 3).
		return 4;
	}
	
	private class GroupHolder {
		public ImageView indicator;
		public TextView label;
		public TextView title;
	}
}
