/*
 * Hosts HotelDetailsMapFragment to show one hotel on the map. start stores the HotelItem under the
 * fragment's ITEM_EXTRA key, the same key the fragment reads back, then launches this activity.
 * The related product types are the hotels set, and all of them are required.
 */
package com.ixnerex.hotels.ui.map;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.hotels.application.HotelsAppModule;

import java.io.Serializable;
import java.util.List;

public class HotelDetailsMapActivity extends DespegarFragmentContainerActivity {

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return HotelsAppModule.PRODUCTS_HOTELS;
    }

    public static void start(Context context, HotelItem hotelItem) {
        Intent intent = getIntent(context);
        // HotelItem does not extend Serializable, so the object passed in must be serializable at
        // runtime or this cast throws ClassCastException.
        intent.putExtra(HotelDetailsMapFragment.ITEM_EXTRA, (Serializable) hotelItem);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, HotelDetailsMapActivity.class);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HotelDetailsMapFragment.class;
    }

    @Override
    public boolean areAllRelatedProductTypesRequired() {
        return true;
    }

}
