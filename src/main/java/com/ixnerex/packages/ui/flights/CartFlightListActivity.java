/*
 * Launches a screen that hosts CartFlightListFragment and puts the flights link, the package
 * search and the cart id into the Intent extras under the keys the fragment reads back. start
 * builds the intent through getStartIntent and starts it at once, while getStartIntent alone lets
 * a caller start the screen another way.
 */
package com.ixnerex.packages.ui.flights;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.sail.domain.Link;

import java.util.List;

public class CartFlightListActivity extends DespegarFragmentContainerActivity {

    public static void start(final Context context,
                             final Link flightsLink,
                             final PackageSearch2 packageSearch,
                             final String cartId) {
        Intent intent = getStartIntent(context, flightsLink, packageSearch, cartId);
        context.startActivity(intent);
    }

    public static Intent getStartIntent(final Context context,
                                        final Link flightsLink,
                                        final PackageSearch2 packageSearch,
                                        final String cartId) {
        Intent intent = new Intent(context, CartFlightListActivity.class);
        intent.putExtra(CartFlightListFragment.FLIGHT_LINK_EXTRA, flightsLink);
        // The search key is a bare literal here. It must stay equal to the "packagesSearchExtra"
        // string the fragment reads in onCreate and writes in onSaveInstanceState, or the fragment
        // gets no search.
        intent.putExtra("packagesSearchExtra", packageSearch);
        intent.putExtra(CartFlightListFragment.CART_ID_EXTRA, cartId);
        return intent;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return CartFlightListFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return PackagesAppModule.PRODUCTS_PACKAGES;
    }

}
