/*
 * Hosts DestinationServiceDetailsPoiFragment, giving it the intent extras as arguments. Its start
 * intent carries only the search, under "destinationSearch". Choosing a destination service from
 * this screen opens DestinationServiceDetailsActivity with the chosen search and position and
 * without a tab name.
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

public class DestinationServiceDetailsPoiActivity extends DespegarFragmentContainerActivity {

    public static void start(Context context, DestinationServiceSearch destinationServiceSearch) {
        Intent intent = getStartIntent(context, destinationServiceSearch);
        context.startActivity(intent);
    }

    public static Intent getStartIntent(Context context, DestinationServiceSearch destinationServiceSearch) {
        Intent intent = new Intent(context, DestinationServiceDetailsPoiActivity.class);
        intent.putExtra("destinationSearch", destinationServiceSearch);

        return intent;
    }

    @Override
    protected Fragment createNewFragment() {
        // The extras are passed on unchanged, so the fragment finds the search under
        // "destinationSearch".
        return instanceFragment(DestinationServiceDetailsPoiFragment.class, getIntent().getExtras());
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return TicketsToursAppModule.PRODUCTS_TICKETS_TOURS;
    }

    public void onDestinationServiceSelected(DestinationServiceSearch destinationServiceSearch, Integer position) {
        // Passing null as the tab name leaves that extra out of the detail intent.
        DestinationServiceDetailsActivity.start(this, destinationServiceSearch, position, null);
    }
}
