/*
 * Bus row that inflates the compact bus layout. All of its data reading and filling is inherited
 * unchanged.
 */
package com.ixnerex.ui.packages;

import android.content.Context;
import android.view.ViewGroup;

import com.gm.despegar.R;

public class PackageBusShortItineraryView extends PackageBusItineraryView {

	public PackageBusShortItineraryView(Context context , ViewGroup container) {
		super(context,container);
	}

	@Override
	protected int getResourceId() {
		return R.layout.packages_itinerary_bus_short_row;
	}
	
}
