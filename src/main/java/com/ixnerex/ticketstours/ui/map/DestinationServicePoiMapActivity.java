/*
 * Opens the point-of-interest map screen, a fragment container whose content is
 * DestinationServicePoiMapFragment, tied to the tickets and tours products. start passes only the
 * search and the tab name. Unlike the map search activity, it puts neither params nor a FIRST_VIEW
 * flag.
 */
package com.ixnerex.ticketstours.ui.map;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;

import java.util.List;

public class DestinationServicePoiMapActivity extends DespegarFragmentContainerActivity {

    public static void start(Context context, DestinationServiceSearch destinationServiceSearch, String tabName) {
        Intent intent = new Intent(context, DestinationServicePoiMapActivity.class);
        intent.putExtra("DestinationServiceSearch", destinationServiceSearch);
        intent.putExtra("tabName", tabName);
        context.startActivity(intent);
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return TicketsToursAppModule.PRODUCTS_TICKETS_TOURS;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return DestinationServicePoiMapFragment.class;
    }
}
