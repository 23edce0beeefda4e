/*
 * Extends ExpandableListView to apply the selection rules of filter values and to report group and
 * child taps to analytics. init runs from every constructor and installs three listeners. Expand
 * and collapse events send the group's label. A child tap changes the selected flags on the
 * adapter's Facet and FacetValue objects and then refreshes the adapter. Range-type facets are
 * ignored by the tap handler.
 */
package com.ixnerex.shopping.ui.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetValue;

import java.util.List;

public class FiltersExpandableListView extends ExpandableListView {
	/**
	 * Set only inside the child click listener, from the list's current adapter.
	 */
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

	/**
	 * The label is the criteria for a Facet group or the value for a FacetValue group, and null
	 * for anything else.
	 */
	private String getFilterName(int elementPosition) {
		String label = null;
		Object obj = this.getExpandableListAdapter().getGroup(elementPosition);
		if (obj instanceof Facet) {
			Facet facet = (Facet) obj;
			label = facet.getCriteria();
		} else {
			if (obj instanceof FacetValue) {
				FacetValue facet = (FacetValue) obj;
				label = facet.getValue();
			}
		}
		return label;
	}

	public void init(Context context) {
		this.setOnGroupCollapseListener(new OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int i) {
				String label = getFilterName(i);
				ShoppingAppModule.get().getAnalyticsSender().trackClickOnGroupMainFilter(label, false);

			}
		});
		this.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int i) {
				String label = getFilterName(i);
				if (label != null)
					ShoppingAppModule.get().getAnalyticsSender().trackClickOnGroupMainFilter(label, true);

			}
		});

		this.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				adapter = (FiltersAdapter) parent.getExpandableListAdapter();
				Facet facet = (Facet) adapter.getGroup(groupPosition);
				List<FacetValue> values = facet.getValues();

				// Taps on range facets change nothing but are still consumed by the return below.
				if (!(facet.getType().isRangeType())) {
					FacetValue facetValue = values.get(childPosition);

					// Si se eligió la opción default sin estar marcada, o el filtro es de selección única,
					// desmarco las demás opciones y marco la elegida
					boolean oneAndOnlyHasCheckboxPressed = facetValue.equals(facet.getDefaultFacetValue()) && !facet.isDefaultFacetValueSelected();
					// Example with multiple selection and values A (default, selected), B, C:
					// tapping B unselects A and selects B; tapping B again unselects it, nothing
					// is left, and A is selected again below. In a single-selection facet, a tap
					// always leaves only the tapped value selected.
					if (oneAndOnlyHasCheckboxPressed || !facet.getType().isMultipleSelection()) {
						for (FacetValue value : values) {
							value.setSelected(false);
						}
						facetValue.setSelected(true);
					} else {
						// En filtros de selección múltiple desmarco la opción default
						// e invierto la selección de la opción elegida
						facet.getDefaultFacetValue().setSelected(false);
						facetValue.setSelected(!facetValue.isSelected());
					}

					// Si ningún elemento quedó seleccionado, entonces selecciono la opcion default
					if (facet.isAllUnchecked()) {
						facet.getDefaultFacetValue().setSelected(true);
					}

					// The rows must redraw to show the changed checkmarks.
					adapter.notifyDataSetChanged();

					ShoppingAppModule.get().getAnalyticsSender().trackClickOnFilter(facet.getCriteria(), facetValue.getValue(), facetValue.isSelected());
				}
				// Returning true marks the click as handled for every facet type.
				return true;
			}
		});
	}
}
