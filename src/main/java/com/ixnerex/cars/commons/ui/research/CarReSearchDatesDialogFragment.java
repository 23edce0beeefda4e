/*
 * Re-search dialog for the pick-up and drop-off dates of a car search. It shows a CarRowDatesView
 * built from the search, with no CurrentConfiguration passed in. When the matching activity result
 * comes back, it pushes the two returned dates into that view before the base class sees the
 * result.
 */
package com.ixnerex.cars.commons.ui.research;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.ui.CarRowDatesView;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;

import java.util.Date;

public class CarReSearchDatesDialogFragment extends CarReSearchBaseDialogFragment {

	public static <T extends Fragment & ReSearchBaseDialogFragment.ReSearchListener<CarSearch>> void show(T parentFragment, CarSearch carSearch) {
		CarReSearchDatesDialogFragment.show(parentFragment, carSearch, null, new CarReSearchDatesDialogFragment());
	}

	@Override
	protected View createContentView(CarSearch carSearch, CurrentConfiguration currentConfiguration) {
		return carRowContentView(carSearch);
	}

	@Override
	protected SearchType getSearchType() {
		return SearchType.RESEARCH_DATES;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 4 with RESULT_OK is handled. The cast holds because createContentView
		// always builds a CarRowDatesView, and both Date extras must be present in the result
		// intent.
		if((resultCode == Activity.RESULT_OK) && (requestCode == 4)){
				((CarRowDatesView) getContentView()).updatePickUpAndDropOffDateView((Date) data.getExtras().get("resultFromDateExtra"), (Date) data.getExtras().get("resultToDateExtra"));
		}

		// The base handler runs for every result, including one already handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	private CarRowDatesView carRowContentView(CarSearch carSearch) {
		CarRowDatesView carContentView = new CarRowDatesView(getActivity());
		carContentView.init(this, carSearch);
		return carContentView;
	}
}
