/*
 * Opens the alternative-package list for a result and hosts PackagesAlternativeFragment in it. A
 * caller fragment uses startForResult, which packs the current configuration, the original price
 * and the alternatives into the intent under keys the fragment later reads with getArgument. The
 * container base class picks the fragment through getFragmentClass. The chosen alternative's id
 * comes back to the calling fragment's onActivityResult.
 */
package com.ixnerex.ui.packages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.commons.PriceMapi;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.packages.PackagesAlternative;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.List;

/**
 * Activity para mostrar la lista de alternativas para cambiar el paquete seleccionado.
 * 
 */
public class PackagesAlternativeActivity extends DespegarFragmentContainerActivity {

    /**
     * Starts from a Fragment rather than an Activity, so the result is routed to that fragment's
     * onActivityResult. The caller must match the request code against
     * PackagesAlternativeFragment.CHANGE_PACKAGE_REQUEST_CODE (100).
     */
    public static void startForResult(Fragment context, CurrentConfiguration currentConfiguration,
            PriceMapi originalPrice, List<PackagesAlternative> packagesAlternatives) {

        Intent extras = getStartIntent(context, currentConfiguration, originalPrice, packagesAlternatives);

        context.startActivityForResult(extras, PackagesAlternativeFragment.CHANGE_PACKAGE_REQUEST_CODE);
    }

    private static Intent getStartIntent(Fragment context, CurrentConfiguration currentConfiguration,
            PriceMapi originalPrice,
            List<PackagesAlternative> packagesAlternatives) {

        // The fragment's host activity supplies the Context, so the fragment must be attached when
        // this runs.
        Intent extras = new Intent(context.getActivity(), PackagesAlternativeActivity.class);

        // This literal key must equal the one PackagesAlternativeFragment passes to getArgument,
        // or the configuration reads back as null.
        extras.putExtra("currentConfiguration", currentConfiguration);
        extras.putExtra(PackagesAlternativeFragment.ORIGINAL_PRICE_EXTRA, originalPrice);
        // Intent has no List overload of putExtra, so the list is cast to Serializable. A runtime
        // list type that is not Serializable fails here with ClassCastException.
        extras.putExtra(PackagesAlternativeFragment.PACKAGES_ALTERNATIVES_EXTRA, (Serializable) packagesAlternatives);

        return extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.newAlternativePackageTitle);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        // The base container creates and shows this fragment type.
        return PackagesAlternativeFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_PACKAGE;
    }

}
