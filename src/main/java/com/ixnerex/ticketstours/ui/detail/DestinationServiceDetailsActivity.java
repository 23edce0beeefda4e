/*
 * Hosts the destination service detail container fragment. A static builder packs the search into
 * the intent under "destinationSearch", and adds the result position and tab name only when they
 * are non-null. The intent extras then become the fragment's arguments.
 */
package com.ixnerex.ticketstours.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;

import java.util.List;

public class DestinationServiceDetailsActivity extends DespegarFragmentContainerActivity {

    public static void start(Context context, DestinationServiceSearch destinationServiceSearch, Integer positionInResultsList, String tabName) {
        Intent intent = getStartIntent(context, destinationServiceSearch, positionInResultsList, tabName);
        context.startActivity(intent);
    }

    public static Intent getStartIntent(Context context, DestinationServiceSearch destinationServiceSearch, Integer positionInResultsList, String tabName) {
        Intent intent = new Intent(context, DestinationServiceDetailsActivity.class);
        // The extra keys here must match those read by DestinationServiceDetailContainerFragment.
        intent.putExtra("destinationSearch", destinationServiceSearch);

        if (positionInResultsList != null) {
            intent.putExtra("positionInResultsList", positionInResultsList);
        }

        if (tabName != null) {
            intent.putExtra("tabName", tabName);
        }

        return intent;
    }

    @Override
    protected Fragment createNewFragment() {
        // The container fragment's arguments come straight from the intent extras, so its reads of
        // positionInResultsList and tabName return null when those extras were omitted.
        return instanceFragment(DestinationServiceDetailContainerFragment.class, getIntent().getExtras());
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return TicketsToursAppModule.PRODUCTS_TICKETS_TOURS;
    }

}
