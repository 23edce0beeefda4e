/*
 * Re-search dialog for the dates of a destination service. show adds the service to the dialog's
 * parameters before calling the common show; onCreate reads it back as an argument, and
 * createContentView builds a date view from the current search and that service. A date chosen in
 * another activity returns through onActivityResult and updates the view's pick-up date.
 */
package com.ixnerex.ticketstours.ui.research;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.ui.search.SearchDateDestinationView;

import java.io.Serializable;
import java.util.Date;

public class ReSearchDestinationDateDialogFragment extends ReSearchDestinationBaseDialogFragment{
    private static final String DESTINATION_SERVICE = "destinationService";

    private DestinationService destinationService;
    private SearchDateDestinationView searchDateDestinationView;


    /**
     * Convenience entry that passes a null configuration and a new instance of this dialog.
     */
    public static <T extends Fragment & ReSearchBaseDialogFragment.ReSearchListener<DestinationServiceSearch>> void show(T targetFragment, DestinationServiceSearch initialSearch, DestinationService destinationService){
        show(targetFragment, initialSearch, destinationService, null, new ReSearchDestinationDateDialogFragment());
    }

    public static <T extends Fragment & ReSearchBaseDialogFragment.ReSearchListener<DestinationServiceSearch>> void show( T targetFragment, Serializable initialSearch, DestinationService destinationService, CurrentConfiguration currentConfiguration, ReSearchBaseDialogFragment<?> dialogFragment ) {
        // Must come before show so the service is already among the arguments when onCreate reads
        // it.
        dialogFragment.addParameter( DESTINATION_SERVICE, destinationService );
        show( targetFragment, initialSearch, currentConfiguration, dialogFragment );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Taken from the arguments, not from saved state; the arguments are kept across
        // recreation.
        this.destinationService = (DestinationService)getArgument( DESTINATION_SERVICE );
    }
    @Override
    protected View createContentView( DestinationServiceSearch search, CurrentConfiguration currentConfiguration ) {
        searchDateDestinationView = new SearchDateDestinationView( getActivity() );
        searchDateDestinationView.init( this, search, destinationService );
        return searchDateDestinationView;
    }

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        outState.putSerializable( "destinationSearch", destinationService );
        super.onSaveInstanceState( outState );
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.RESEARCH_DATES;
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Only an OK result is read for a date; in every case the result is still passed to the
        // base class afterwards.
        if ( resultCode == Activity.RESULT_OK ) {
            ((SearchDateDestinationView) getContentView()).updatePickUpDateView( (Date) data.getExtras().get( "resultFromDateExtra" ) );
        }
        super.onActivityResult( requestCode, resultCode, data );
    }

}
