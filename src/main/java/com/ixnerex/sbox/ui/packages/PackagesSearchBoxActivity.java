/*
 * Configures the package variant of the search box screen by giving SearchBoxActivity the fragment
 * to host, the PACKAGE product type and a PackagesSearchBoxUriHandler. getStartIntent builds an
 * explicit intent with no extras.
 */
package com.ixnerex.sbox.ui.packages;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.ui.SearchBoxActivity;
import com.ixnerex.sbox.uri.PackagesSearchBoxUriHandler;

public class PackagesSearchBoxActivity extends SearchBoxActivity {

    /**
     * Android creates activities through a public no-argument constructor.
     */
    public PackagesSearchBoxActivity() {
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, PackagesSearchBoxActivity.class);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return PackagesSearchBoxFragment.class;
    }

    @Override
    protected ProductType getProductType() {
        return ProductType.PACKAGE;
    }

    @Override
    public UriHandler createUriHandler() {
        return new PackagesSearchBoxUriHandler();
    }
}
