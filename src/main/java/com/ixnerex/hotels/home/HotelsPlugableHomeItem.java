/*
 * Adds a hotel entry to the home screen: the constructor gives the superclass the hotel product
 * type, two string resources and an icon selector, and selecting the entry opens the hotel search
 * screen with the current configuration.
 */
package com.ixnerex.hotels.home;

import android.content.Context;
import android.os.Bundle;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.home.plugable.AbstractPlugableHomeItem;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.ui.HotelSearchActivity;

public class HotelsPlugableHomeItem extends AbstractPlugableHomeItem {

    public HotelsPlugableHomeItem() {
        super(ProductType.HOTEL, R.string.htlHotels, R.string.htlHomeCaption, R.drawable.htl_home_icon_selector);
    }

    @Override
    public boolean onItemSelected(Context context, CurrentConfiguration currentConfig, Bundle extras) {
        HotelSearchActivity.start(context, currentConfig);
        // Reports the selection as handled on every call, once the search screen has been started.
        return true;
    }
}
