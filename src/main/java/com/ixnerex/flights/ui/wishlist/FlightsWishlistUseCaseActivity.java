/*
 * Hosts FlightsWishlistUseCaseFragment in a single container and passes the wishlist bundle
 * through as the fragment's arguments. getStartIntent nests the bundle under the fragment's extra
 * key, and innerOnCreate hands the intent extras to the fragment.
 */
package com.ixnerex.flights.ui.wishlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.flights.R;
import com.ixnerex.flights.application.FlightsAppModule;

import java.util.List;

public class FlightsWishlistUseCaseActivity extends DespegarAbstractFragmentActivity {

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return FlightsAppModule.PRODUCTS_FLIGHTS;
    }

    /**
     * The bundle is nested under a single key, and the fragment reads it back with getBundle using
     * that same key.
     */
    public static Intent getStartIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FlightsWishlistUseCaseActivity.class);
        intent.putExtra(FlightsWishlistUseCaseFragment.FLIGHT_WISHLIST_BUNDLE_PRODUCT_EXTRA, bundle);
        return intent;
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_activity);

        FlightsWishlistUseCaseFragment flightsWishlistUseCaseFragment =
                getFragment(FlightsWishlistUseCaseFragment.class);

        // After the activity is recreated, the existing fragment is found and reused, so a second
        // copy is not added to the container.
        if (flightsWishlistUseCaseFragment == null) {
            flightsWishlistUseCaseFragment =
                    instanceFragment(FlightsWishlistUseCaseFragment.class, getIntent().getExtras());
            addFragment(flightsWishlistUseCaseFragment, R.id.fragmentContainer, false);
        }
    }

    @Override
    protected int getRootViewId() {
        return R.id.fragmentContainer;
    }

}
