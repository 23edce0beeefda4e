/*
 * Hotel version of the shared hotel map screen: it links the map to the hotel product types and,
 * when a hotel is picked, opens the hotel details screen. The details screen gets the current
 * search and the item's list position. Each static launcher builds an explicit Intent for this
 * class with getIntent and hands it to the inherited start helpers, so callers never build the
 * Intent themselves.
 */
package com.ixnerex.hotels.ui.map;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.ui.details.HotelDetailsActivity;
import com.ixnerex.shopping.ui.map.AbstractHotelMapActivity;
import com.ixnerex.shopping.ui.map.HotelItem;

import java.util.List;

public class HotelMapActivity extends AbstractHotelMapActivity<HotelSearch> {

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return HotelsAppModule.PRODUCTS_HOTELS;
    }

    @Override
    public void onHotelSelected(HotelItem hotelItem, boolean scrollList, HotelSearch searchObject, Integer hotelPositionInList) {
        // Uses the currentConfiguration field inherited from the base activity, and passes only
        // the hotel id from the selected item.
        HotelDetailsActivity.start(this, currentConfiguration, searchObject, hotelItem.getHotelId(), hotelPositionInList);
    }

    public static void start(Context context, CurrentConfiguration currentConfiguration, List<? extends HotelItem> hotelItems, HotelSearch hotelSearch, boolean canSelectHotels, String priceDescription) {
        start(context, currentConfiguration, hotelItems, hotelSearch, canSelectHotels, priceDescription, getIntent(context));
    }

    public static void startDetail(Context context, CurrentConfiguration currentConfiguration, List<? extends HotelItem> hotelItems, HotelSearch hotelSearch, boolean canSelectHotels, String priceDescription) {
        startDetail(context, currentConfiguration, hotelItems, hotelSearch, canSelectHotels, priceDescription, getIntent(context));
    }

    /**
     * Overload for callers that supply their own Intent; it goes straight to the base
     * implementation.
     */
    public static void startDetail(Context context, CurrentConfiguration currentConfiguration, HotelItem hotelItem, String priceDescription, Intent intent) {
        AbstractHotelMapActivity.startDetail(context, currentConfiguration, hotelItem, priceDescription, intent);
    }

    public static void startDetail(Context context, CurrentConfiguration currentConfiguration, HotelItem hotelItem) {
        // Resolves to the overload above with a null price description, aimed at this activity.
        startDetail(context, currentConfiguration, hotelItem, getIntent(context));
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, HotelMapActivity.class);
    }

}
