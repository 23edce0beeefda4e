/*
 * Re-search dialog for changing origin and destination. show stores the list of recently searched
 * cities as a fragment argument. onCreate reads the list back, from saved state after a recreation
 * or from the arguments on first creation, and onSaveInstanceState writes it again.
 * createContentView then passes it to the cities view.
 */
package com.ixnerex.flights.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;

import java.util.ArrayList;

public class ReSearchFlightCitiesDialogFragment extends ReSearchFlightBaseDialogFragment {

    /**
     * Package-private and filled only in onCreate, so it is read in createContentView only after
     * onCreate has run.
     */
    ArrayList<AutocompleteItem> latestSearchedCities;

    public static <T extends Fragment & ReSearchListener<FlightSearch>> void show(T targetFragment, FlightSearch search, CurrentConfiguration cconf,
        ArrayList<AutocompleteItem> latestSearchedCities) {
        ReSearchFlightCitiesDialogFragment reSearchFlightCitiesDialogFragment = new ReSearchFlightCitiesDialogFragment();
        // The same key string is used here, in onCreate and in onSaveInstanceState, so all three
        // must change together.
        reSearchFlightCitiesDialogFragment.addParameter("latestSearchedCitiesExtra",latestSearchedCities);
        show(targetFragment, search, cconf, reSearchFlightCitiesDialogFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority, so a recreated dialog uses the list it held before
        // recreation.
        if (savedInstanceState != null){
            this.latestSearchedCities = (ArrayList<AutocompleteItem>) savedInstanceState.getSerializable("latestSearchedCitiesExtra");
        } else {
            this.latestSearchedCities = (ArrayList<AutocompleteItem>) getArgument(("latestSearchedCitiesExtra"));
        }
    }

    @Override
    protected View createContentView(FlightSearch flightSearch, CurrentConfiguration currentConfiguration) {
        FromAndDestinationFlightSearchView searchCitiesFlightView = new FromAndDestinationFlightSearchView(getActivity());
        // A fixed id lets Android's view-state saving key this view's state across recreation.
        searchCitiesFlightView.setId(R.id.citiesContainer);
        searchCitiesFlightView.init(this, currentConfiguration, flightSearch, flightSearch, ProductType.FLIGHT, true);
        searchCitiesFlightView.initAirportPickerListeners();
        searchCitiesFlightView.setLatestSearchedCities(this.latestSearchedCities);
        return searchCitiesFlightView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("latestSearchedCitiesExtra",latestSearchedCities);
    }

    @Override
    protected boolean shouldSoftInputAdjustResize() {
        // Makes the base dialog resize for the soft keyboard.
        return true;
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.RESEARCH_DESTINATIONS;
    }

}
