/*
 * Map screen for a HotelSearch result set, hosting HotelLandingMapFragment. start builds an intent
 * aimed at this class and hands it to the inherited helper, which stores the search, count,
 * location and filters as extras before launching. When a hotel is chosen, the hotel details
 * screen opens with the search and that hotel's id.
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

public class HotelLandingMapActivity extends AbstractHotelMapActivity<HotelSearch> {

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return HotelsAppModule.PRODUCTS_HOTELS;
    }

    @Override
    public void onHotelSelected(HotelItem hotelItem, HotelSearch search) {
        HotelDetailsActivity.start(this, search, hotelItem.getHotelId());
    }

    public static void start(Context context, HotelSearch hotelSearch, int totalAvalabilityCount, Location lastLocation, List<Facet> filters) {
        Intent intent = getIntent(context);

        // Resolves to the inherited static helper, because its six-argument signature takes the
        // prepared intent.
        start(context, hotelSearch, intent, totalAvalabilityCount, lastLocation, filters);
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, HotelLandingMapActivity.class);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HotelLandingMapFragment.class;
    }
}
