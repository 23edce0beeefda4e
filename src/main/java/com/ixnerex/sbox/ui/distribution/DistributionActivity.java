/*
 * Hosts the distribution editor screen as a container for DistributionFragment. startForResult
 * puts the distribution, product type and title resource into the intent under the fragment's
 * keys, and the fragment reads its arguments under those same keys. innerOnCreate reads the
 * product type and title from the same intent. The fragment's presenter later sets the result and
 * finishes this activity. A back press, including the close icon in the fragment's toolbar, sends
 * a close event for the stored product type before leaving.
 */
package com.ixnerex.sbox.ui.distribution;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.application.SboxAppModule;
import com.ixnerex.sbox.domain.distribution.Distribution;

import java.util.ArrayList;
import java.util.List;

public class DistributionActivity extends DespegarFragmentContainerActivity {

    private ProductType productType;

    public static Intent getStartIntent(Context context) {
        Intent startIntent = new Intent(context, DistributionActivity.class);
        return startIntent;
    }

    /**
     * Calling startActivityForResult on the fragment sends the result back to that fragment's
     * onActivityResult under REQUEST_DISTRIB.
     */
    public static void startForResult(Fragment fragment, Distribution distribution, ProductType productType, @StringRes int titleResId) {
        Intent startIntent = getStartIntent(fragment.getContext());

        startIntent.putExtra(DistributionFragment.DISTRIBUTION_EXTRA, distribution);
        startIntent.putExtra(DistributionFragment.PRODUCT_EXTRA, productType);
        startIntent.putExtra(DistributionFragment.TITLE_EXTRA, titleResId);

        fragment.startActivityForResult(startIntent, DistributionFragment.REQUEST_DISTRIB);
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        // Kept only so that onBackPressed can tag the close event with the product.
        productType = (ProductType) getIntent().getSerializableExtra(DistributionFragment.PRODUCT_EXTRA);
        setTitle(getIntent().getIntExtra(DistributionFragment.TITLE_EXTRA, 0));
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // No related product types are reported for this screen.
        return new ArrayList<>();
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return DistributionFragment.class;
    }

    /**
     * The fragment's own bar is the action bar, so the screen holds no other.
     */
    @Override
    public int getContentViewId() {
        return R.layout.fragment_own_bar_container_activity;
    }

    @Override
    public Integer getMenuResourceId() {
        return R.menu.sbox_menu_apply;
    }

    @Override
    public void onBackPressed() {
        // Tracked before super, because super may finish the activity.
        SboxAppModule.get().getAnalyticsSender().trackDistribClose(productType);
        super.onBackPressed();
    }

}
