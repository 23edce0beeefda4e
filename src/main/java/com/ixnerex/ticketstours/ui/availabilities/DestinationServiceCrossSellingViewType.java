/*
 * Cross-selling card row for the tickets and tours list. It reuses CrossSellingCardViewType
 * unchanged and only supplies this module's layout. Both constructors pass their arguments
 * straight to the parent; the second also gives a click listener and a filtered flag.
 */
package com.ixnerex.ticketstours.ui.availabilities;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.shopping.ui.crossselling.CrossSellingCardViewType;
import com.ixnerex.shopping.ui.crossselling.OnCrossSellingClickListener;
import com.ixnerex.ticketstours.R;

public class DestinationServiceCrossSellingViewType extends CrossSellingCardViewType {

	public DestinationServiceCrossSellingViewType(AbstractRecyclerFragment containerFragment) {
		super(containerFragment);
	}

	public DestinationServiceCrossSellingViewType(AbstractRecyclerFragment containerFragment,
			OnCrossSellingClickListener showOffersListener, boolean isFiltered) {
		super(containerFragment, showOffersListener, isFiltered);
	}

	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.tkt_cross_selling_view_type;
	}

}
