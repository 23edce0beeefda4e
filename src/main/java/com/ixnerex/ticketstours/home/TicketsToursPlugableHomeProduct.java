/*
 * Adds the general tickets and tours home-screen entry. Selecting it opens the destination service
 * search screen with no preset search, and the method returns true.
 */
package com.ixnerex.ticketstours.home;

import android.content.Context;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.home.plugable.AbstractPlugableHomeProduct;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.ui.search.DestinationServiceSearchActivity;

class TicketsToursPlugableHomeProduct extends AbstractPlugableHomeProduct {

	TicketsToursPlugableHomeProduct() {
		super(ProductType.DESTINATION_SERVICE, R.string.tktServices, R.drawable.tkt_selector_destination);
	}

	@Override
	public boolean onItemSelected(Context context) {
		DestinationServiceSearchActivity.start(context);
		return true;
	}
}
