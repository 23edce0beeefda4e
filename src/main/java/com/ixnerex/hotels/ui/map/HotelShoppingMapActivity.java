/*
 * Hosts the hotel shopping map: start opens it with the search, page size, last location and
 * facets, the shown fragment is HotelShoppingMapFragment, and picking a hotel opens its details
 * screen for the same search.
 */
package com.ixnerex.hotels.ui.map;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.ui.details.HotelDetailsActivity;
import com.ixnerex.shopping.domain.filter.Facet;

import java.util.List;

public class HotelShoppingMapActivity extends AbstractHotelMapActivity<HotelSearch> {

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return HotelsAppModule.PRODUCTS_HOTELS;
    }

    @Override
    public void onHotelSelected(HotelItem hotelItem, HotelSearch searchObject) {
        // Only the hotel id and the search go to the details screen.
        HotelDetailsActivity.start(this, searchObject, hotelItem.getHotelId());
    }

    /**
     * Builds the intent for this activity and passes it, with the extras, to the inherited start
     * overload.
     */
    public static void start(Context context, HotelSearch hotelSearch, int totalAvailabilityCount, Location lastLoc, List<Facet> facets) {
        Intent intent = getIntent(context);
        start(context, hotelSearch, intent, totalAvailabilityCount, lastLoc, facets);
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, HotelShoppingMapActivity.class);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HotelShoppingMapFragment.class;
    }

}
