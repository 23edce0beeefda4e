/*
 * Hosts CartListFragment in a container layout and offers static helpers that build an intent
 * carrying the package search under "packagesSearchExtra". The fragment is created only on first
 * creation and receives all intent extras, including the optional boost-hotel link and ID.
 * Pressing back reports RESULT_OK with a back flag to callers that used startForResult. Hotel
 * detail requests open CartHotelDetailActivity, and URLs are handled by
 * PackagesListResultUriHandler.
 */
package com.ixnerex.packages.ui;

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
import com.ixnerex.packages.sail.domain.Form;
import com.ixnerex.packages.sail.domain.Link;
import com.ixnerex.packages.ui.hotels.CartHotelDetailActivity;
import com.ixnerex.packages.uri.PackagesListResultUriHandler;
import com.ixnerex.promotions.PromotionsApi;

import java.util.List;

public class CartListActivity extends DespegarAbstractFragmentActivity implements PackagesShowHotelDetailListener {

    public static final String PACKAGE_CART_LIST_ACTIVITY_BACK = "packageCartListActivityBack";
    /**
     * Request code that callers can pass to startForResult.
     */
    public static final int PACKAGE_CART_LIST_ACTIVITY_REQUEST_CODE = 1;

    public static void startForResult(Fragment fragment, PackageSearch2 packageSearch, int requestCode) {
        Intent intent = getStartIntent(fragment.getActivity(), packageSearch);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Adds the boost request and hotel ID under the "boostHotel" and "boostHotelID" keys. The
     * fragment reads them from the extras it receives.
     */
    public static void start(Fragment fragment, PackageSearch2 packageSearch, Link boostHotelRequest, String boostedHotelID) {
        Intent intent = getStartIntent(fragment.getActivity(), packageSearch);
        intent.putExtra("boostHotel", boostHotelRequest);
        intent.putExtra("boostHotelID", boostedHotelID);
        fragment.startActivity(intent);
    }

    public static void startWithClearTop(Activity activity, PackageSearch2 packageSearch) {
        start(activity, packageSearch, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * A flags value of 0 leaves the intent's flags untouched. Any other value replaces them
     * through setFlags.
     */
    private static void start(Context context, PackageSearch2 packageSearch, int intenFlags) {
        Intent intent = getStartIntent(context, packageSearch);
        if (intenFlags != 0) {
            intent.setFlags(intenFlags);
        }
        context.startActivity(intent);
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_activity);
        // Adds the fragment only on first creation. On recreation the fragment manager restores
        // the existing one, and adding again would stack a second list.
        if (savedInstanceState == null) {
            CartListFragment packageListResultFragment = instanceFragment(CartListFragment.class, getIntent().getExtras());
            addFragment(packageListResultFragment, R.id.fragmentContainer, false);
        }

        if (PromotionsApi.isAvailable()) {
            PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public static Intent getStartIntent(Context context, PackageSearch2 packageSearch) {
        Intent intent = new Intent(context, CartListActivity.class);
        intent.putExtra("packagesSearchExtra", packageSearch);
        return intent;
    }

    /**
     * Sets the result before calling super, because super finishes the activity and the result has
     * to be in place by then.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(PACKAGE_CART_LIST_ACTIVITY_BACK, true);
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return PackagesAppModule.PRODUCTS_PACKAGES;
    }

    @Override
    public void onShowHotelDetail(Context context, Form form, PackageSearch2 packageSearch) {
        CartHotelDetailActivity.start(context, form, packageSearch);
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
