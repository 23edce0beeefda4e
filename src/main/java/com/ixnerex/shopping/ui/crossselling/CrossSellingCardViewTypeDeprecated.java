package com.ixnerex.shopping.ui.crossselling;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;

/**
 * The cross-selling card of the screens that only inform about the offer (no "show offers"
 * button).
 */
public class CrossSellingCardViewTypeDeprecated extends CrossSellingCardViewType {

	public CrossSellingCardViewTypeDeprecated(AbstractRecyclerFragment containerFragment) {
		super(containerFragment);
	}
}
