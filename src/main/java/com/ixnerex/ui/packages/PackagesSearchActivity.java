/*
 * Activity hosting the package search screen. The static starters build an intent that carries the
 * current configuration and an optional earlier search, then launch it for a result with request
 * code 0. onCreate uses a two-pane layout on 10-inch landscape screens, with the search fragment
 * on the left and daily deals on the right, and a single container otherwise. On back press, the
 * search fragment first gets a chance to set the result.
 */
package com.ixnerex.ui.packages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.ui.deals.DailyDealsPackageFragment;
import com.gm.despegar.R;

import java.util.List;

public class PackagesSearchActivity extends DespegarAbstractFragmentActivity {

    public static void startWithClearTop(FragmentActivity activity, PackageSearch2 packageSearch, CurrentConfiguration currentConfiguration) {
        // The clear-top flag replaces any default flags on the intent.
        start(activity, packageSearch, currentConfiguration, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public static void start(Context context, CurrentConfiguration currentConfiguration) {
        // A null search makes PackagesSearchFragment fall back to the configuration's default
        // search or a new one.
        start(context, null, currentConfiguration, 0);
    }

    /**
     * A flags value of 0 leaves the intent flags untouched. The context must be an Activity,
     * because it is cast to one to start for a result.
     */
    public static void start(Context context, PackageSearch2 packageSearch, CurrentConfiguration currentConfiguration, int intenFlags) {
        Intent intent = getStartIntent(context, packageSearch, currentConfiguration);

        if (intenFlags != 0) {
            intent.setFlags(intenFlags);
        }
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ScreenUtils.is10InchesLand() ? R.layout.packages_search_activity : R.layout.fragment_container_activity);

        // Fragments are added only on first creation; after recreation the fragment manager
        // restores them, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            PackagesSearchFragment packagesSearchFragment = new PackagesSearchFragment();
            packagesSearchFragment.setArguments(getIntent().getExtras());
            if (ScreenUtils.is10InchesLand()) {
                addFragment(packagesSearchFragment, R.id.leftContainer, false);
                DailyDealsPackageFragment dailyDealsPackageFragment = new DailyDealsPackageFragment();
                dailyDealsPackageFragment.setArguments(getIntent().getExtras());
                addFragment(dailyDealsPackageFragment, R.id.rightContainer, false);
            } else {
                addFragment(packagesSearchFragment, R.id.fragmentContainer, false);
            }
        }
        setTitle(getString(R.string.packages));
    }

    @Override
    public void onBackPressed(){
        // The fragment is notified before super.onBackPressed so that any result it sets is in
        // place before the activity finishes.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PackagesSearchFragment.class.getSimpleName());
        ((PackagesSearchFragment)fragment).onBackPressed();
        super.onBackPressed();
    }

    public static Intent getStartIntent(Context context, PackageSearch2 packageSearch, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(context, PackagesSearchActivity.class);
        // The search fragment reads this key through getArgument, since onCreate hands the intent
        // extras to it as arguments.
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra(PackagesSearchFragment.PACKAGE_SEARCH_EXTRA, packageSearch);
        return intent;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_PACKAGE;
    }
}
