/*
 * Re-search dialog for changing a car search's pick-up and drop-off dates. Its content view is a
 * CarRowDatesView initialised with this fragment and the search. When a picker screen returns
 * under request code 4, the chosen dates are pushed into that view. The static show passes a null
 * configuration through the base show.
 */
package com.ixnerex.cars.ui.research;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.ui.search.CarRowDatesView;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.analytics.SearchType;

import java.util.Date;

public class CarReSearchDatesDialogFragment extends CarReSearchBaseDialogFragment {

    public static <T extends Fragment & ReSearchListener<CarSearch>> void show(T targetFragment, CarSearch originalSearch) {
        show(targetFragment, originalSearch, null, new CarReSearchDatesDialogFragment());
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
        // Cancelled or failed results skip the update, but super still receives every result
        // below.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Result of the dates picker screen
                case 4:
                    // The cast relies on createContentView having built a CarRowDatesView, and
                    // data and its extras must be non-null here.
                    CarRowDatesView carRowView = (CarRowDatesView) getContentView();
                    carRowView.updatePickUpAndDropOffDateView((Date) data.getExtras().get("resultFromDateExtra"), (Date) data.getExtras().get("resultToDateExtra"));
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }    

    private CarRowDatesView carRowContentView(CarSearch carSearch) {
        CarRowDatesView carRowView = new CarRowDatesView(getActivity());
        carRowView.init(this, carSearch);
        return carRowView;
    }

}
