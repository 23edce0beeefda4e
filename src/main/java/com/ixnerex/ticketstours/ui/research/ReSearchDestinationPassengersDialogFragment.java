/*
 * Re-search dialog for the travellers of a destination service, with the same flow as the date
 * dialog: show stores the service as a parameter, onCreate casts it back, and createContentView
 * builds a passengers view from the search and the service. It reports the travellers search type
 * and returns true for the base class's scroll-view option.
 */
package com.ixnerex.ticketstours.ui.research;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.ui.search.SearchPassengersDestinationView;

import java.io.Serializable;

public class ReSearchDestinationPassengersDialogFragment extends ReSearchDestinationBaseDialogFragment {
    private static final String DESTINATION_SERVICE = "destinationService";

    private DestinationService destinationService;
    private SearchPassengersDestinationView  passengersView;

    public static <T extends Fragment & ReSearchListener<DestinationServiceSearch>> void show( T targetFragment, DestinationServiceSearch initialSearch, DestinationService destinationService ) {
        // Convenience entry that passes a null configuration and a new instance of this dialog.
        show( targetFragment, initialSearch, destinationService, null, new ReSearchDestinationPassengersDialogFragment() );
    }

    public static <T extends Fragment & ReSearchListener<DestinationServiceSearch>> void show( T targetFragment, Serializable initialSearch, Serializable destinationoService, CurrentConfiguration configuration, ReSearchBaseDialogFragment<?> dialogFragment ) {
        // Any Serializable is accepted here, but onCreate casts the argument to
        // DestinationService, so any other type fails with ClassCastException when the dialog is
        // created.
        dialogFragment.addParameter( DESTINATION_SERVICE, destinationoService );
        show( targetFragment, initialSearch, configuration, dialogFragment );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Read from the arguments set in show; there is no separate saved-state copy.
        this.destinationService = (DestinationService)getArgument( DESTINATION_SERVICE );
    }
    @Override
    protected View createContentView( DestinationServiceSearch search, CurrentConfiguration currentConfiguration ) {
        passengersView = new SearchPassengersDestinationView( getActivity() );
        passengersView.init( this, search, destinationService );
        return passengersView;
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.RESEARCH_TRAVELERS;
    }

    @Override
    protected boolean addContentScrollView() {
        // The date and destination dialogs do not override this option; only this dialog returns
        // true for it.
        return true;
    }

}
