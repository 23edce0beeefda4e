/*
 * Base dialog that lets the user pick facets from an expandable list, titled with the resource
 * passed to its constructor. Subclasses fill the protected facets list through buildFacetsList.
 * createContentView hands that list to the adapter, so the list should be filled before the
 * content view is built.
 */
package com.ixnerex.ui.mydespegar.pricealerts;

import android.content.Context;
import android.view.View;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.ui.flight.PriceAlertsExpandableListView;
import com.ixnerex.ui.flight.PriceAlertsFacetsAdapter;
import com.gm.despegar.R;

import java.util.List;

public abstract class PriceAlertsSelectDialogFragment extends AlertDialogFragment {

	private int			titleResId;
	protected List<Facet>	facets;

	protected PriceAlertsSelectDialogFragment(int titleResId) {
		this.titleResId = titleResId;
	}

	@Override
	protected View createContentView() {
		View rowView = getActivity().getLayoutInflater().inflate(R.layout.price_alerts_facets, null, false);
		PriceAlertsExpandableListView priceAlertsExpandableListView = (PriceAlertsExpandableListView) rowView.findViewById(R.id.expandablelistview);
		priceAlertsExpandableListView.setAdapter(new PriceAlertsFacetsAdapter(getActivity(), facets));
		return rowView;
	};

	public void show() {
		// Needs a target fragment set beforehand, because its activity hosts the dialog; it uses
		// the apply and cancel string resources for the buttons.
		show(getTargetFragment().getActivity(), this, titleResId, 0, R.string.apply, R.string.cancel, Boolean.valueOf(true), true);
	}

	protected abstract void buildFacetsList(Context context);
}
