/*
 * Entry screen for the tickets-and-tours search, hosting a single
 * DestinationServiceSearchFragment. The static starters build the same explicit intent and differ
 * only in flags. The activity passes its intent extras to the fragment as arguments.
 */
package com.ixnerex.ticketstours.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;

import java.util.List;

public class DestinationServiceSearchActivity extends DespegarAbstractFragmentActivity {

    public static void startWithClearTop(final Context context) {
        // CLEAR_TOP brings an existing instance of this activity forward and finishes the
        // activities above it in the task.
        start(context, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public static void start(final Context context) {
       start(context, 0);
    }

    public static void start(final Context context, int flags) {
        Intent intent = getStartIntent(context);
        // A value of 0 leaves the intent's flags untouched. Any other value replaces them rather
        // than adding to them.
        if (flags != 0) {
            intent.setFlags(flags);
        }
        context.startActivity(intent);
    }

    public static Intent getStartIntent(Context context) {
        final Intent intent = new Intent(context, DestinationServiceSearchActivity.class);
        return intent;
    }

    @Override
    public void innerOnCreate(final Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_activity);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            DestinationServiceSearchFragment destinationSearchFragment = new DestinationServiceSearchFragment();
            destinationSearchFragment.setArguments(getIntent().getExtras());
            addFragment(destinationSearchFragment, R.id.fragmentContainer, false);
        }
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return TicketsToursAppModule.PRODUCTS_TICKETS_TOURS;
    }

    @Override
    public Long getLocationFrequency() {
        return LocalizationManager.DEFAULT_FREQUENCY;
    }
}
