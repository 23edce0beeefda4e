/*
 * Re-search dialog for the location of a car search that also offers recently searched cities. The
 * caller's list travels as a fragment argument and is read back in onCreate, or from saved state
 * after recreation. It is then handed to the CarLocationView built as the content.
 * onSaveInstanceState writes it under the same key, so it survives recreation.
 */
package com.ixnerex.cars.commons.ui.research;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.ui.CarLocationView;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;

import java.util.ArrayList;

public class CarReSearchLocationDialogFragment extends CarReSearchBaseDialogFragment {

	/**
	 * Filled in onCreate and passed to the content view; may be null if the caller passed null.
	 */
	ArrayList<AutocompleteItem> latestSearchedCities;

	public static <T extends Fragment & ReSearchBaseDialogFragment.ReSearchListener<CarSearch>> void show(T parentFragment, CarSearch maxiSearch, CurrentConfiguration currentConfiguration,
			ArrayList<AutocompleteItem> latestSearchedCities) {
		CarReSearchLocationDialogFragment carReSearchLocationDialogFragment = new CarReSearchLocationDialogFragment();
		// Added as an argument before the base show runs, so onCreate can find it on first
		// creation.
		carReSearchLocationDialogFragment.addParameter("latestSearchedCitiesExtra", latestSearchedCities);
		CarReSearchBaseDialogFragment.show(parentFragment, maxiSearch, currentConfiguration, carReSearchLocationDialogFragment);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the original arguments; both paths use the same key, so
        // the list round-trips unchanged.
        if(savedInstanceState != null){
            this.latestSearchedCities = (ArrayList<AutocompleteItem>) savedInstanceState.getSerializable("latestSearchedCitiesExtra");
        }else{
            this.latestSearchedCities = (ArrayList<AutocompleteItem>) getArgument("latestSearchedCitiesExtra");
        }
    }

    @Override
    protected View createContentView(CarSearch carSearch, CurrentConfiguration currentConfiguration) {
		CarLocationView carContentView = new CarLocationView(getActivity());
		carContentView.init(this, carSearch);
		carContentView.setLatestSearchedCities(latestSearchedCities);
		return carContentView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        // Must use the key that onCreate reads from savedInstanceState, or the list is lost on
        // recreation.
        state.putSerializable("latestSearchedCitiesExtra", this.latestSearchedCities);
	}
	
	@Override
	protected boolean shouldSoftInputAdjustResize() {
		return true;
	}

	@Override
	protected SearchType getSearchType() {
		return SearchType.RESEARCH_DESTINATIONS;
	}

	@Override
	protected boolean addContentScrollView() {
		return true;
	}

}
