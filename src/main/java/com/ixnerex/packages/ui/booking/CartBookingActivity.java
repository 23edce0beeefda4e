/*
 * Screen for completing a package cart purchase. It hosts CartBookingFragment and reports the
 * packages product types. start packs the package search and the cart string into the launch
 * intent.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.ui.AbstractBookingActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;

import java.util.List;

public class CartBookingActivity extends AbstractBookingActivity {

    public static void start(Context context, PackageSearch2 packageSearch, String cart) {
        // The extra keys are plain string literals, so whatever reads them must use exactly the
        // same spelling.
        Intent i = new Intent(context, CartBookingActivity.class);
        i.putExtra("packageSearchExtra", packageSearch);
        i.putExtra("cartExtra", cart);
        context.startActivity(i);
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        // The base setup runs first, and the title is set after it.
        super.innerOnCreate(savedInstanceState);
        setTitle(R.string.pkgCompletePurchase);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return CartBookingFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return PackagesAppModule.PRODUCTS_PACKAGES;
    }

}
