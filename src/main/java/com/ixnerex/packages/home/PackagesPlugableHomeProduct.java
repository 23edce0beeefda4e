/*
 * Home screen entry for packages, shown with the packages label and selector icon, which opens the
 * package search screen when tapped.
 */
package com.ixnerex.packages.home;

import android.content.Context;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.home.plugable.AbstractPlugableHomeProduct;
import com.ixnerex.packages.R;
import com.ixnerex.packages.ui.PackagesSearchActivity;

class PackagesPlugableHomeProduct extends AbstractPlugableHomeProduct {

    PackagesPlugableHomeProduct() {
        super(ProductType.PACKAGE, R.string.pkgPackages, R.drawable.pkg_selector_packages);
    }

    @Override
    public boolean onItemSelected(Context context) {
        PackagesSearchActivity.start(context);
        // Returning true marks the selection as handled after the search screen has been started.
        return true;
    }
}
