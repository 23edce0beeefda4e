/*
 * Contributes a packages entry to the home screen: it supplies the package product type, label and
 * icon, and selecting it launches the packages search screen.
 */
package com.ixnerex.sbox.home;

import android.content.Context;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.home.plugable.AbstractPlugableHomeProduct;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.util.SearchBoxIntentHelper;

class PackagesPlugableHomeProduct extends AbstractPlugableHomeProduct {

    PackagesPlugableHomeProduct() {
        super(ProductType.PACKAGE, R.string.sboxPackages, R.drawable.sbox_pkg_home_icon);
    }

    @Override
    public boolean onItemSelected(Context context) {
        // Builds the packages search intent from the given context and starts it at once;
        // returning true marks the selection as handled.
        context.startActivity(SearchBoxIntentHelper.createPackagesSearchIntent(context));
        return true;
    }
}
