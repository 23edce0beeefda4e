/*
 * Error-dialog strategy for the tickets and tours flow: when the user confirms the dialog, it
 * clears the selections on the stored search and reopens the service list activity with clear-top,
 * reusing that same search.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.app.Activity;

import com.ixnerex.commons.exception.ErrorDialogStrategy;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.ui.availabilities.DestinationServiceListActivity;

public class DestinationServiceErrorDialogStrategy implements ErrorDialogStrategy {

	/**
	 * Fixed serialization id for this strategy; the search field is serialized along with it.
	 */
	private static final long serialVersionUID = -7360548055022539733L;
	
	private DestinationServiceSearch destinationServiceSearch;

	public DestinationServiceErrorDialogStrategy(DestinationServiceSearch destinationServiceSearch) {
		this.destinationServiceSearch = destinationServiceSearch;
	}
	
	@Override
	public void onPositiveClick(Activity activity) {
		// Selections are cleared first so the list opens from a search with no prior choices.
		this.destinationServiceSearch.clearSelections();
		DestinationServiceListActivity.startWithClearTop(activity, destinationServiceSearch);		
	}
}
