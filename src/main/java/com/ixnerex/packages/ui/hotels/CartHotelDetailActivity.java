/*
 * Activity that hosts the cart hotel detail fragment. Static helpers build its launching intent,
 * which carries a hotel availability form and the package search as extras.
 */
package com.ixnerex.packages.ui.hotels;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.sail.domain.Form;

import java.util.List;

public class CartHotelDetailActivity extends DespegarFragmentContainerActivity {
    
    public static void start(Context context, Form hotelAvailabilityForm, PackageSearch2 packageSearch) {
        Intent intent = getStartIntent(context, hotelAvailabilityForm, packageSearch);
        context.startActivity(intent);
    }
    
    public static Intent getStartIntent(Context context, Form hotelAvailabilityForm, PackageSearch2 packageSearch) {
        Intent intent = new Intent(context, CartHotelDetailActivity.class);
        // The "packagesSearchExtra" key here is also the key that the room list fragment in this
        // package uses for its search argument and its saved state.
        intent.putExtra("hotelAvailabilityExtra", hotelAvailabilityForm);
        intent.putExtra("packagesSearchExtra", packageSearch);
        return intent;
    }
    
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        // This is the fragment class that this container activity shows.
        return CartHotelDetailFragment.class;
    }
    
    @Override
    public List<ProductType> getRelatedProductTypes() {
        return PackagesAppModule.PRODUCTS_PACKAGES;
    }
    
}
