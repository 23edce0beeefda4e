/*
 * Hosts HotelAmenitiesFragment under the amenities title. start launches it with the list of
 * amenity categories passed as an intent extra.
 */
package com.ixnerex.shopping.ui.amenities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.amenities.IAmenityCategory;

import java.io.Serializable;
import java.util.List;

public class HotelAmenitiesActivity extends DespegarFragmentContainerActivity {

    public static void start(Context context, List<? extends IAmenityCategory> amenityCategories) {
        Intent intent = new Intent(context, HotelAmenitiesActivity.class);
        // Because of this cast, the list passed in must itself be Serializable or a
        // ClassCastException is thrown. HotelAmenitiesFragment reads the list back under the same
        // key.
        intent.putExtra(HotelAmenitiesFragment.AMENITY_CATEGORIES_EXTRA, (Serializable) amenityCategories);
        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        // The container activity shows an instance of this fragment class.
        return HotelAmenitiesFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ShoppingAppModule.PRODUCTS_HOTEL_AND_PACKAGES;
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        this.setTitle(this.getString(R.string.shpAmenitiesTitle));
    }

}
