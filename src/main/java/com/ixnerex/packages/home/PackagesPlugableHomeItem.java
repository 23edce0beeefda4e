package com.ixnerex.packages.home;

import android.content.Context;
import android.os.Bundle;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.home.plugable.AbstractPlugableHomeItem;
import com.ixnerex.packages.R;
import com.ixnerex.packages.ui.PackagesSearchActivity;

public class PackagesPlugableHomeItem extends AbstractPlugableHomeItem {

    public PackagesPlugableHomeItem() {
        // Registers the packages home entry under ProductType.PACKAGE with its title, caption and
        // icon resources.
        super(ProductType.PACKAGE, R.string.pkgPackages, R.string.pkgCaption, R.drawable.pkg_selector_packages);
    }

    @Override
    public boolean onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle extras) {

        // Ignores extras and always returns true. The search screen receives only the context; it
        // reads the cached configuration itself.
        PackagesSearchActivity.start(context);

        return true;
    }
}
