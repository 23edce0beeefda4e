/*
 * Entry point for the packages landing screen. The static helpers build an intent with a
 * PackageSearch2 under "packagesSearchExtra" and start it either for a result from a fragment or
 * with clear-top from any context. On first creation it inflates a container layout and adds a
 * PackagesLandingFragment built from the intent extras. It also reports the package product types
 * and supplies a URI handler for package result links.
 */
package com.ixnerex.packages.ui.landing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.uri.PackagesListResultUriHandler;

import java.util.List;

public class PackagesLandingActivity extends DespegarAbstractFragmentActivity {
    
    public static final int PACKAGE_CART_LANDING_ACTIVITY_REQUEST_CODE = 1;
    
    /**
     * Because the fragment starts the activity, the result comes back to that fragment with the
     * given request code.
     */
    public static void startForResult(Fragment fragment, PackageSearch2 packageSearch, int requestCode) {
        Intent intent = getStartIntent(fragment.getActivity(), packageSearch);
        fragment.startActivityForResult(intent, requestCode);
    }
    
    public static void startWithClearTop(Activity activity, PackageSearch2 packageSearch) {
        // With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought forward and the
        // activities above it are finished.
        start(activity, packageSearch, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    private static void start(Context context, PackageSearch2 packageSearch, int intenFlags) {
        Intent intent = getStartIntent(context, packageSearch);

        // Zero keeps the default flags, and any other value replaces them rather than being added.
        if (intenFlags != 0) {
            intent.setFlags(intenFlags);
        }
        context.startActivity(intent);
    }
    
    /**
     * Shared by both start paths, and public so other code can build the same intent.
     */
    public static Intent getStartIntent(Context context, PackageSearch2 packageSearch) {
      
      Intent intent = new Intent(context, PackagesLandingActivity.class);
        intent.putExtra("packagesSearchExtra", packageSearch);
        
        return intent;
        
    } 

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_activity);
        // Skipped on recreation because the fragment manager restores the existing fragment, and
        // adding another one would stack a duplicate in the container.
        if (savedInstanceState == null) {
            PackagesLandingFragment fragment = instanceFragment(PackagesLandingFragment.class, getIntent().getExtras());
            addFragment(fragment, R.id.fragmentContainer, false);
        }
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return PackagesAppModule.PRODUCTS_PACKAGES;
    }

    @Override
    public UriHandler createUriHandler() {
        return new PackagesListResultUriHandler();
    }

    @Override
    public Boolean isNewUrlHandlingEnabled() {
        return true;
    }

}
