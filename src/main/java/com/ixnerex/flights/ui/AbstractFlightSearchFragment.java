package com.ixnerex.flights.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.shopping.ui.searchautocomplete.SearchAutoCompleteView.OnEditModeChangeListener;

/**
 * Base of the flight search form pages (round trip or one way, and multi-destination). The
 * search activity reads each page's search and hands it over when the user switches pages.
 */
public abstract class AbstractFlightSearchFragment extends AbstractFragment {

	protected CurrentConfiguration currentConfiguration;

	/**
	 * Forwards the edit mode of the page's autocomplete fields to the activity, when it listens.
	 */
	private OnEditModeChangeListener onEditModeChangeListener = new OnEditModeChangeListener() {

		@Override
		public void onEditModeChange(View view, boolean inEditMode) {
			FragmentActivity activity = getActivity();
			if (activity instanceof OnEditModeChangeListener) {
				((OnEditModeChangeListener) activity).onEditModeChange(view, inEditMode);
			}
		}
	};

	protected OnEditModeChangeListener getDefaultOnEditModeChangeListener() {
		return onEditModeChangeListener;
	}

	public abstract FlightSearchBase getFlightSearch();

	public abstract void updateFlightSearchWith(FlightSearchBase flightSearch);

	/**
	 * Called when the user leaves this page for another.
	 */
	public abstract void onUnSelected();
}
