/*
 * Base for flight search fragments. Subclasses expose and accept a FlightSearchBase and react to
 * being unselected. They share a listener that forwards edit-mode changes of search autocomplete
 * views to the hosting activity, and on back press the current configuration is returned as the
 * activity result.
 */
package com.ixnerex.ui.flight;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.ui.SearchAutoCompleteView.OnEditModeChangeListener;

public abstract class AbstractFlightSearchFragment extends AbstractFragment {
	
	protected CurrentConfiguration currentConfiguration;
	
	/**
	 * The activity that uses this fragment must implement OnEditModeChangeListener in order to use this listener
	 */
	private OnEditModeChangeListener onEditModeChangeListener = new OnEditModeChangeListener() {
		
		@Override
		public void onEditModeChange(View view, boolean inEditMode) {
			// getActivity() is read when the callback fires, so the event goes to whichever
			// activity hosts the fragment then; activities that do not implement the interface get
			// no callback.
			FragmentActivity activity = getActivity();
			if(activity instanceof OnEditModeChangeListener)
			{
				((OnEditModeChangeListener) activity).onEditModeChange(view, inEditMode);
			}
		}
	};
	
	protected OnEditModeChangeListener getDefaultOnEditModeChangeListener()
	{
		return onEditModeChangeListener ;
	}

	public abstract FlightSearchBase getFlightSearch();

	public abstract void updateFlightSearchWith(FlightSearchBase flightSearch);
	
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("currentConfiguration", currentConfiguration);
		// This only sets the result with RESULT_OK; finishing the activity is left to the caller.
		// The extra holds whatever currentConfiguration a subclass assigned, possibly null.
		getActivity().setResult(FragmentActivity.RESULT_OK, returnIntent);
	}
	
	public abstract void onUnSelected();

}
