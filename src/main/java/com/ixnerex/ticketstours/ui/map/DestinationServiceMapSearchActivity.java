/*
 * Opens the map search screen, a fragment container whose content is
 * DestinationServiceMapSearchFragment, tied to the tickets and tours products. Both start methods
 * put the search under "DestinationServiceSearch", a tab name and the FIRST_VIEW flag. The
 * fragment reads that flag on first creation.
 */
package com.ixnerex.ticketstours.ui.map;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;

import java.util.List;

public class DestinationServiceMapSearchActivity extends DespegarFragmentContainerActivity {

    /**
     * Used when filter params are available: they go in as a list extra, and FIRST_VIEW is false,
     * which keeps the fragment's list menu item hidden.
     */
    public static void start(Context context, DestinationServiceSearch destinationServiceSearch, List<NameValuePair> params, String tabName) {
        Intent intent = new Intent(context, DestinationServiceMapSearchActivity.class);
        intent.putExtra("DestinationServiceSearch", destinationServiceSearch);
        intent.putExtra("params", Lists.newArrayList(params));
        intent.putExtra("tabName", tabName);
        intent.putExtra(DestinationServiceMapSearchFragment.FIRST_VIEW, false);
        context.startActivity(intent);
    }

    /**
     * Puts no params extra; the tab name is fixed to the all-tab string, and the caller decides
     * FIRST_VIEW, which governs the list menu item and pig deal tracking in the fragment.
     */
    public static void start(Context context, DestinationServiceSearch destinationServiceSearch, boolean isFirstView) {
        Intent intent = new Intent(context, DestinationServiceMapSearchActivity.class);
        intent.putExtra("DestinationServiceSearch", destinationServiceSearch);
        intent.putExtra("tabName", context.getString(R.string.tktTabAll));
        intent.putExtra(DestinationServiceMapSearchFragment.FIRST_VIEW, isFirstView);
        context.startActivity(intent);
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return TicketsToursAppModule.PRODUCTS_TICKETS_TOURS;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return DestinationServiceMapSearchFragment.class;
    }
}
