/*
 * Re-search dialog for picking a destination city through an autocomplete view seeded with
 * recently searched cities. show stores the list as a parameter, and onSaveInstanceState writes it
 * to the saved state under the same key. onCreate takes the saved copy when the fragment is
 * recreated and the argument otherwise, and createContentView hands the list and the current
 * search to the view.
 */
package com.ixnerex.ticketstours.ui.research;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.ui.search.SearchAutoCompleteDestinationView;

import java.util.ArrayList;

public class ReSearchDestinationServicesDialogFragment extends ReSearchDestinationBaseDialogFragment{


    /**
     * Package-private; null when no list was passed to show, and it is passed on to the view as it
     * is.
     */
    ArrayList<AutocompleteItem>     latestSearchedCities;

    public static <T extends Fragment & ReSearchBaseDialogFragment.ReSearchListener<DestinationServiceSearch>> void show( T targetFragment, DestinationServiceSearch initialSearch, CurrentConfiguration currentConfiguration, ArrayList<AutocompleteItem> latestSearchedCities ) {
        ReSearchDestinationServicesDialogFragment dialogFragment = new ReSearchDestinationServicesDialogFragment();
        // The same key is used for the argument, the saved state and the restore in onCreate, so
        // all three must change together.
        dialogFragment.addParameter( "latestSearchedCitiesExtra", latestSearchedCities );
        show( targetFragment, initialSearch, currentConfiguration, dialogFragment );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // A non-null bundle means recreation, so the saved copy is used instead of the original
        // argument.
        if ( savedInstanceState != null ) {
            this.latestSearchedCities = (ArrayList<AutocompleteItem>)savedInstanceState.getSerializable( "latestSearchedCitiesExtra" );
        } else {
            this.latestSearchedCities = (ArrayList<AutocompleteItem>)getArgument( "latestSearchedCitiesExtra" );
        }
    }
    @Override
    protected View createContentView( DestinationServiceSearch search, CurrentConfiguration currentConfiguration ) {
        SearchAutoCompleteDestinationView autoCompleteDestinationView = new SearchAutoCompleteDestinationView( getActivity() );
        autoCompleteDestinationView.init( this, latestSearchedCities, search );
        return autoCompleteDestinationView;
    }
    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
        // Written after the base state, so the list is saved again on each save from the current
        // field value.
        outState.putSerializable( "latestSearchedCitiesExtra", latestSearchedCities );
    }
    @Override
    protected SearchType getSearchType() {
        return SearchType.RESEARCH_DESTINATIONS;
    }

}
