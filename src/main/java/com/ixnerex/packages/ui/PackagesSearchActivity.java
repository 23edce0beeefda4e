/*
 * Hosts the package search screen: static helpers build an Intent that may carry a PackageSearch2
 * under the packageSearchExtra key and start this activity, and innerOnCreate places a
 * PackagesSearchFragment that gets the same extras as its arguments.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;

import java.util.List;

public class PackagesSearchActivity extends DespegarAbstractFragmentActivity {
    
    /**
     * CLEAR_TOP reuses an instance of this activity already in the task, finishing the activities
     * above it, instead of stacking a new one.
     */
    public static void startWithClearTop(FragmentActivity context, PackageSearch2 packageSearch) {
        start(context, packageSearch, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
    
    /**
     * Starts with a null search and no flags.
     */
    public static void start(Context context) {
    	start(context, null, 0);
    }
    
    public static void start(Context context, PackageSearch2 packageSearch, int intentFlags) {
        Intent intent = getStartIntent(context, packageSearch);
        // A flag value of 0 leaves the intent's flags unset.
        if (intentFlags != 0) {
            intent.setFlags(intentFlags);
        }
        context.startActivity(intent);
    }
    
    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_activity);

        // The fragment is added only on a first creation; after recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            PackagesSearchFragment packagesSearchFragment = new PackagesSearchFragment();
            packagesSearchFragment.setArguments(getIntent().getExtras());
            addFragment(packagesSearchFragment, R.id.fragmentContainer, false);
        }
        setTitle(getString(R.string.pkgPackages));
    }
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

    /**
     * Builds an intent with no search extra, unlike the overload below.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, PackagesSearchActivity.class);
        return intent;
    }
    
    public static Intent getStartIntent(Context context, PackageSearch2 packageSearch) {
        Intent intent = new Intent(context, PackagesSearchActivity.class);
        intent.putExtra("packageSearchExtra", packageSearch);
        return intent;
    }
    
    @Override
    public List<ProductType> getRelatedProductTypes() {
        return PackagesAppModule.PRODUCTS_PACKAGES;
    }
    
    @Override
    public Boolean isNewUrlHandlingEnabled() {
        return true;
    }
    
}
