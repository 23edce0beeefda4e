/*
 * Runs the screen that creates or edits a packages price alert. The static startForResult helpers
 * build an intent that carries an existing PriceAlert as an extra only when one is given.
 * innerOnCreate reads that extra to choose an "update" or "create" title and then hosts
 * PackagesCreatePriceAlertFragment, which reads the same extra. The caller receives the outcome in
 * its own onActivityResult under the request code it passed.
 */
package com.ixnerex.packages.ui.pricealerts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;

import java.util.List;

public class PackagesCreatePriceAlertActivity extends DespegarAbstractFragmentActivity {

    public static final int PACKAGES_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE = 300;

    /**
     * Extra key written by createIntent and read both here and by
     * PackagesCreatePriceAlertFragment.onCreate.
     */
    public static final String PRICE_ALERT_EXTRA = "priceAlertExtra";

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return PackagesAppModule.PRODUCTS_PACKAGES;
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        setContentView(R.layout.pkg_create_packages_price_alert_activity);
        PriceAlert priceAlert = (PriceAlert) this.getExtra(PRICE_ALERT_EXTRA);
        // The title reads "update" only when an alert was passed and it already has an id. Both a
        // missing extra and an alert without an id give "create".
        setTitle(LocalizationUtils.getString(priceAlert != null && priceAlert.getId() != null ? R.string.shpUpdateAlert : R.string.shpCreateAlert));
        // The fragment is added only on a fresh start, because on recreation Android's fragment
        // manager restores the fragment that was already added.
        if (savedInstanceState == null) {
            PackagesCreatePriceAlertFragment fragment = new PackagesCreatePriceAlertFragment();
            this.addFragment(fragment, R.id.fragmentContainer, false);
        }
    }

    /**
     * The result is delivered to the activity's onActivityResult. A null priceAlert opens the
     * screen in create mode.
     */
    public static void startForResult(Activity activity, int packagesAlertAddOrUpdateAlertRequestCode, PriceAlert priceAlert) {
        Intent intent = createIntent(activity, priceAlert);
        activity.startActivityForResult(intent, packagesAlertAddOrUpdateAlertRequestCode);
    }

    public static void startForResult(Fragment fragment, int requestCode) {
        // This overload has no alert, so the screen always opens in create mode.
        startForResult(fragment, requestCode, null);
    }

    public static void startForResult(Fragment fragment, int requestCode, PriceAlert priceAlert) {
        // The fragment starts the activity itself, so the result comes back to that fragment's
        // onActivityResult.
        Intent intent = createIntent(fragment.getContext(), priceAlert);
        fragment.startActivityForResult(intent, requestCode);
    }

    private static Intent createIntent(Context context, PriceAlert priceAlert) {
        Intent intent = new Intent(context, PackagesCreatePriceAlertActivity.class);
        // With no alert, no extra is put, so the new screen finds no alert and creates one.
        if (priceAlert != null) {
            intent.putExtra(PRICE_ALERT_EXTRA, priceAlert);
        }
        return intent;
    }
}
