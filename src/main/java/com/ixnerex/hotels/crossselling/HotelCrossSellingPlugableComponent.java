/*
 * Hotel version of a cross-selling entry shown from another product's flow. It gives the base
 * component the hotels app module, a default background picture and a "search hotels in" label
 * built from the current city name. On a tap, it turns the cross-selling context and the current
 * configuration into a hotel search and opens the hotel list with that search.
 */
package com.ixnerex.hotels.crossselling;

import android.content.Context;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.ui.list.HotelListActivity;
import com.ixnerex.hotels.util.HotelProductConverterHelper;
import com.ixnerex.shopping.api.domain.crossselling.ICrossSellingContext;
import com.ixnerex.shopping.plugable.BaseCrossSellingPlugableComponent;

public class HotelCrossSellingPlugableComponent extends BaseCrossSellingPlugableComponent {

    /**
     * Passes the source product type to the base component unchanged.
     */
    public HotelCrossSellingPlugableComponent(ProductType sourceProductType) {
        super(sourceProductType);
    }

    @Override
    protected AppModule getAppModule() {
        return HotelsAppModule.get();
    }

    @Override
    protected int getBackgroundResId() {
        return R.drawable.hotel_picture_default_daily_deals;
    }

    @Override
    protected String getLabelMessage(Context context, String currentCityName) {
        return context.getString(R.string.htlSearchHotelsIn, currentCityName);
    }

    @Override
    protected void onCrossSellingClick(Context context, CurrentConfiguration currentConfiguration, ICrossSellingContext contextData) {
        // The search must be built before the activity starts, because the hotel list is opened
        // with the criteria taken from the other product's context.
        HotelSearch hotelSearch = HotelProductConverterHelper.createHotelSearchFromCrossSelling(contextData,
                currentConfiguration);

        HotelListActivity.start(context, hotelSearch);
    }
}
