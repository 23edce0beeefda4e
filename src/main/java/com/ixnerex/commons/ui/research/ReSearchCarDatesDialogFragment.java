/*
 * Car re-search dialog for dates: it shows a CarDatesView bound to the search, is opened without a
 * configuration, and reports SearchType.RESEARCH_DATES. Date picker results arrive in
 * onActivityResult and are written into the view.
 */
package com.ixnerex.commons.ui.research;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.analytics.SearchType;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.ui.car.CarDatesView;

import java.util.Date;

public class ReSearchCarDatesDialogFragment extends ReSearchCarBaseDialogFragment {
    
    public static <T extends Fragment & ReSearchListener<CarSearch>> void show(T targetFragment, CarSearch search) {
        show(targetFragment, search, null, new ReSearchCarDatesDialogFragment());
    }
	
	@Override
	protected View createContentView(CarSearch carSearch, CurrentConfiguration currentConfiguration) {
        CarDatesView carDatesView = new CarDatesView(getActivity());
        carDatesView.init(this, carSearch);
        return carDatesView;
	}
	
	@Override
	protected SearchType getSearchType() {
		return SearchType.RESEARCH_DATES;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored. Both picker codes read the chosen date from
		// the same extra key and differ only in which view field they update.
		if (resultCode == Activity.RESULT_OK) {
			// 2: pick-up date picker, 3: drop-off date picker
			if (requestCode == 2) {
				((CarDatesView) getContentView()).updatePickUpDateView((Date) data.getExtras().get("resultFromDateExtra"));
			} else if (requestCode == 3) {
				((CarDatesView) getContentView()).updateDropOffDateView((Date) data.getExtras().get("resultFromDateExtra"));
			}
		}
		// The super call runs for every result, after any view update.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
