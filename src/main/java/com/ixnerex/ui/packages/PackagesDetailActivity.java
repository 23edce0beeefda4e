/*
 * Container screen for a package's detail. start and getStartIntent pack the configuration, the
 * search, the chosen cluster and package ids, the search hash, the night group and the selected
 * package item into intent extras. getFragmentClass names PackagesDetailFragment as the fragment
 * this container holds, and getRelatedProductTypes reports the package product types.
 */
package com.ixnerex.ui.packages;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.packages.PackageItem;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.domain.packages.PackagesByNightGroup;

import java.util.List;

public class PackagesDetailActivity extends DespegarFragmentContainerActivity {

    /**
     * Builds the intent with getStartIntent and starts it from the given context, so both entry
     * points put the same extras.
     */
    public static void start(Context context, CurrentConfiguration currentConfiguration,
            PackageSearch2 packageSearch, String packageId, String clusterId, String searchHash, 
            PackagesByNightGroup packagesByNightGroup, PackageItem packageItemSelected) {
        Intent intent = getStartIntent(context, currentConfiguration, packageSearch, packageId, clusterId, searchHash, packagesByNightGroup, packageItemSelected);
        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return PackagesDetailFragment.class;
    }
    
    public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration,
            PackageSearch2 packageSearch, String packageId, String clusterId, String searchHash,
            PackagesByNightGroup packagesByNightGroup, PackageItem packageItemSelected) {
        // Each value is stored under a fixed string key. "currentConfiguration",
        // "packageSearchExtra" and the night-group constant match the keys PackagesChoiceFragment
        // reads, so renaming a key means changing every reader of it.
        Intent intent = new Intent(context, PackagesDetailActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("packageSearchExtra", packageSearch);
        intent.putExtra("clusterIdExtra", clusterId);
        intent.putExtra("packageIdExtra", packageId);
        intent.putExtra("searchHashExtra", searchHash);
        intent.putExtra(PackagesChoiceFragment.PACKAGE_GROUPED_BY_NIGHT_EXTRA, packagesByNightGroup);
        // The intent can only carry these objects through putExtra because their types are
        // Serializable or Parcelable.
        intent.putExtra("packageItemSelected", packageItemSelected);
        return intent;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_PACKAGE;
    }

}
