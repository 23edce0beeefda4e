/*
 * Base for a map detail screen of a destination service. It adds a menu whose street-view entry
 * opens StreetViewActivity at the coordinates the subclass supplies, and it passes other menu
 * items to the superclass. It also declares the tickets-and-tours product types as related and
 * requires all of them.
 */
package com.ixnerex.ticketstours.ui.map;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixnerex.commons.android.ui.maps.StreetViewActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;

import java.util.List;

/**
 * @see DespegarFragmentContainerActivity
 */
public abstract class AbstractDestinationServiceDetailMapActivity extends DespegarFragmentContainerActivity {

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return TicketsToursAppModule.PRODUCTS_TICKETS_TOURS;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.tkt_deatil_map_menu, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        int itemId = item.getItemId();
        if (itemId == R.id.streetViewMenu) {
            StreetViewActivity.start(this, getLatitude(), getLongitude());
            ret = true;
        } else {
            // Any other item falls through to the superclass, so its handling still runs.
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    protected abstract double getLatitude();

    protected abstract double getLongitude();

    @Override
    public boolean areAllRelatedProductTypesRequired() {
        return true;
    }
}
