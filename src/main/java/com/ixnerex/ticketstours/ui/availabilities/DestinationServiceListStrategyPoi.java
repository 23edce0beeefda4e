/*
 * Strategy for the points-of-interest tab: only the tab name and a fixed header are set here, and
 * the header ignores both the search and the item count.
 */
package com.ixnerex.ticketstours.ui.availabilities;

import android.content.Context;

import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;

public class DestinationServiceListStrategyPoi extends AbstractDestinationServiceListStrategy {

	private String tabName;
	
	public DestinationServiceListStrategyPoi(String tabName) {
		this.tabName = tabName;
	}

	@Override
	public String getNameTab() {
		return tabName;
	}

	@Override
	public CharSequence getHeaderText(Context context, DestinationServiceSearch destinationServiceSearch, int itemCount) {
		return context.getResources().getString(R.string.tktTabPoiHeader);
	}
	
}
