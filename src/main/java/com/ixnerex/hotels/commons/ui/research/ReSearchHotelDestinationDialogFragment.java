/*
 * Destination re-search dialog that shows a SearchAutoCompleteHotelView seeded with recently
 * searched cities. The list goes in as a dialog argument under "latestSearchedCitiesExtra" and is
 * copied into a field in onCreate. It is written back to the saved state under the same key. On
 * re-creation the saved state is read instead of the argument, and the field is then handed to the
 * view when the content is built.
 */
package com.ixnerex.hotels.commons.ui.research;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.ui.SearchAutoCompleteHotelView;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;

import java.util.ArrayList;

public class ReSearchHotelDestinationDialogFragment extends ReSearchHotelBaseDialogFragment {
    
    /**
     * Package-private and null until onCreate assigns it; it may stay null if no list was
     * supplied.
     */
    ArrayList<AutocompleteItem> latestSearchedCities;

    public static <T extends Fragment & ReSearchListener<HotelSearch>> void show(T targetFragment, HotelSearch hotelSearch, CurrentConfiguration configuration, ArrayList<AutocompleteItem> latestSearchedCities){
        ReSearchBaseDialogFragment<HotelSearch> dialogFragment = 
                new ReSearchHotelDestinationDialogFragment();
        // The argument has to be attached before show is called so that onCreate can read it back.
        dialogFragment.addParameter("latestSearchedCitiesExtra", latestSearchedCities);
        show(targetFragment, hotelSearch, configuration, dialogFragment);
    }
    
    @Override
    protected View createContentView(HotelSearch object, CurrentConfiguration configuration) {
        SearchAutoCompleteHotelView autocompleteDestinationView = new SearchAutoCompleteHotelView(getActivity());
        autocompleteDestinationView.init(this, configuration, object, latestSearchedCities);
        autocompleteDestinationView.setLabelText(R.string.shpDestinationUpperCase);
        return autocompleteDestinationView;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Saved state takes priority over the original argument, so the list kept in
        // onSaveInstanceState survives re-creation.
        if(savedInstanceState != null){
            // Unchecked cast; if nothing was saved under the key, the field becomes null.
            this.latestSearchedCities = (ArrayList<AutocompleteItem>) savedInstanceState.getSerializable("latestSearchedCitiesExtra");
        }else{
            this.latestSearchedCities = (ArrayList<AutocompleteItem>) getArgument("latestSearchedCitiesExtra");
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
     
        super.onSaveInstanceState(outState);
        
        // Uses the same key that onCreate reads, and the base state is saved first.
        outState.putSerializable("latestSearchedCitiesExtra", latestSearchedCities);
    }
    
    @Override
    protected boolean shouldSoftInputAdjustResize() {
        // Opts into the base dialog's adjust-resize behaviour, because the autocomplete field
        // takes keyboard input.
        return true;
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.RESEARCH_DESTINATIONS;
    }
    
}
