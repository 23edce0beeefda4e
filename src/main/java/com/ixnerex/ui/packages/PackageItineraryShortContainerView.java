/*
 * Itinerary list with the same leg traversal as PackageItineraryContainerView. Its factory
 * overrides produce the compact flight and bus rows instead of the full ones.
 */
package com.ixnerex.ui.packages;

import android.content.Context;
import android.util.AttributeSet;

public class PackageItineraryShortContainerView extends PackageItineraryContainerView {

	public PackageItineraryShortContainerView(Context context) {
		super(context);
	}

	public PackageItineraryShortContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PackageItineraryShortContainerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * This is called once per AIR leg during `build`, and the row attaches itself to this
	 * container.
	 */
	@Override
	protected PackageFlightItineraryView getPackageFlightItineraryView() {
		return new PackageFlightShortItineraryView(getContext(), this);
	}


	@Override
	protected PackageBusItineraryView getPackageBusItineraryView() {
		return new PackageBusShortItineraryView(getContext(), this);
	}

}
