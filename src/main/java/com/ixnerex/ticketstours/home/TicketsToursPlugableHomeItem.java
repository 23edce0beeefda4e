/*
 * Home-screen entry for the tickets and tours product that opens the destination-service search
 * screen when selected, with title, subtitle, icon and enabled state taken from the base item.
 */
package com.ixnerex.ticketstours.home;

import android.content.Context;
import android.os.Bundle;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.home.plugable.AbstractPlugableHomeItem;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.ui.search.DestinationServiceSearchActivity;

public class TicketsToursPlugableHomeItem extends AbstractPlugableHomeItem {

	public TicketsToursPlugableHomeItem() {
		super(ProductType.DESTINATION_SERVICE, R.string.tktServices, R.string.tktTicketsForTrip, R.drawable.tkt_selector_destination);
	}

	@Override
	public boolean onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle features) {
		DestinationServiceSearchActivity.start(context);
		return true;
	}
}
