/*
 * Base for the tickets-and-tours re-search dialogs: it fixes the search type to
 * DestinationServiceSearch and supplies the tickets-tours app module. Its show overload passes
 * everything through to the shared base show, adding the services string resource as the last
 * argument.
 */
package com.ixnerex.ticketstours.ui.research;

import android.support.v4.app.Fragment;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;

import java.io.Serializable;

public abstract class ReSearchDestinationBaseDialogFragment extends ReSearchBaseDialogFragment<DestinationServiceSearch>{

    public static <T extends Fragment & ReSearchBaseDialogFragment.ReSearchListener<DestinationServiceSearch>> void show( T targetFragment, Serializable initialSearch, CurrentConfiguration configuration, ReSearchBaseDialogFragment<?> dialogFragment ) {
        // The string is resolved through the target fragment, so that fragment must be attached
        // when show is called.
        show( targetFragment, initialSearch, configuration, dialogFragment, targetFragment.getString( R.string.tktServices ) );
    }

    @Override
    protected AppModule getAppModule() {
        return TicketsToursAppModule.get();
    }

}
