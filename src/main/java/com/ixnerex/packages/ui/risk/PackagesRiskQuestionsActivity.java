/*
 * Launches and hosts the package risk-questions screen. start packs the booking id, trip id,
 * suffix and package search into an Intent and opens this activity for a result from the calling
 * fragment. The two overrides give the base activity the fragment class to show and the package
 * product types.
 */
package com.ixnerex.packages.ui.risk;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.ui.risk.AbstractRiskQuestionsActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;

import java.util.List;

public class PackagesRiskQuestionsActivity extends AbstractRiskQuestionsActivity {

    public static void start(final String id, final String tripId, final PackageSearch2 packageSearch, final Fragment packageDetailsFragment, final String suffix) {
        final Intent intent = new Intent(packageDetailsFragment.getActivity(), PackagesRiskQuestionsActivity.class);
        intent.putExtra(PackagesRiskQuestionsFragment.ID_EXTRA, id);
        intent.putExtra(PackagesRiskQuestionsFragment.TRIP_ID_EXTRA, tripId);
        intent.putExtra(PackagesRiskQuestionsFragment.SUFFIX, suffix);
        intent.putExtra(PackagesRiskQuestionsFragment.SEARCH_EXTRA, packageSearch);
        // The fragment starts the activity itself, not its host activity, so the result comes back
        // to that fragment's onActivityResult under PACKAGES_RISK_QUESTION_REQUEST_CODE.
        packageDetailsFragment.startActivityForResult(intent, PackagesRiskQuestionsFragment.PACKAGES_RISK_QUESTION_REQUEST_CODE);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        // The base activity shows this fragment class.
        return PackagesRiskQuestionsFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // Reports the package product list as this screen's related products.
        return PackagesAppModule.PRODUCTS_PACKAGES;
    }

}
