/*
 * Re-search dialog for changing car pick-up and drop-off locations. The static show attaches the
 * latest searched cities as a parameter. onCreate reads them back from the saved state after
 * recreation, or from the arguments otherwise. createContentView hands them to a CarLocationView
 * as default suggestions, and onSaveInstanceState stores them again so they survive recreation.
 */
package com.ixnerex.cars.ui.research;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.ui.search.CarLocationView;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;

import java.util.ArrayList;

public class CarReSearchLocationDialogFragment extends CarReSearchBaseDialogFragment {

    /**
     * One key serves both the fragment arguments and the saved-state bundle, so both reads in
     * onCreate use it.
     */
    private static final String LATEST_SEARCHED_CITIES = "latestSearchedCitiesExtra";
    /**
     * This is null when the caller passed null to show.
     */
    ArrayList<AutocompleteItem> latestSearchedCities;

    public static <T extends Fragment & ReSearchListener<CarSearch>> void show(T targetFragment, CarSearch originalSearch, ArrayList<AutocompleteItem> latestSearchedCities) {
        CarReSearchLocationDialogFragment carReSearchDialogFragment = new CarReSearchLocationDialogFragment();
        carReSearchDialogFragment.addParameter(LATEST_SEARCHED_CITIES, latestSearchedCities);
        show(targetFragment, originalSearch, carReSearchDialogFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            latestSearchedCities = (ArrayList<AutocompleteItem>) savedInstanceState.getSerializable(LATEST_SEARCHED_CITIES);
        } else {
            latestSearchedCities = (ArrayList<AutocompleteItem>) getArgument(LATEST_SEARCHED_CITIES);
        }
    }

    @Override
    protected View createContentView(CarSearch carSearch, CurrentConfiguration currentConfiguration) {
        CarLocationView carLocationView = new CarLocationView(getActivity());
        carLocationView.init(this, carSearch);
        // setLatestSearchedCities ignores a null list, so in that case no default items are set.
        carLocationView.setLatestSearchedCities(latestSearchedCities);
        return carLocationView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(LATEST_SEARCHED_CITIES, latestSearchedCities);
    }

    /**
     * Requests resizing for the soft keyboard, which opens when the user types into the location
     * fields.
     */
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
