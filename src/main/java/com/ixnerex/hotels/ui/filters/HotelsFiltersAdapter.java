/*
 * Gives the shared filters adapter a hotel-specific hint for its edit text, built from the same
 * context and facet list that the hotel filters dialog passes in.
 */
package com.ixnerex.hotels.ui.filters;

import android.content.Context;

import com.ixnerex.hotels.R;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.ui.filter.FiltersAdapter;

import java.util.List;

public class HotelsFiltersAdapter extends FiltersAdapter {

	public HotelsFiltersAdapter(Context context, List<Facet> facets) {
		super(context, facets);
	}
	
	@Override
	public void initEditTextHint() {
		setEditTextHint(R.string.htlFilterEditTextHint);
	}
}
