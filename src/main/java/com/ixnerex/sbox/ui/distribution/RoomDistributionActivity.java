/*
 * Hosts RoomDistributionFragment as a screen started for result, carrying the distribution,
 * product type and title in intent extras keyed by the fragment's constants. The activity reads
 * the product type and title itself and supplies the Apply menu. When the user backs out, it
 * reports a close event to analytics with the product type.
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

public class RoomDistributionActivity extends DespegarFragmentContainerActivity {

    private ProductType productType;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, RoomDistributionActivity.class);
    }

    public static void startForResult(Fragment origin, Distribution distribution,
                                      ProductType productType, @StringRes int title) {
        Intent intent = getStartIntent(origin.getContext());
        intent.putExtra(RoomDistributionFragment.DISTRIBUTION_EXTRA, distribution);
        intent.putExtra(RoomDistributionFragment.PRODUCT_EXTRA, productType);
        intent.putExtra(RoomDistributionFragment.TITLE_EXTRA, title);
        // The result comes back to the origin fragment under REQUEST_DISTRIB.
        origin.startActivityForResult(intent, RoomDistributionFragment.REQUEST_DISTRIB);
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        productType = (ProductType) getIntent().getSerializableExtra(RoomDistributionFragment.PRODUCT_EXTRA);
        // The title is a string resource id, read as 0 when the extra is absent.
        setTitle(getIntent().getIntExtra(RoomDistributionFragment.TITLE_EXTRA, 0));
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return new ArrayList<>();
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return RoomDistributionFragment.class;
    }

    @Override
    public Integer getMenuResourceId() {
        return R.menu.sbox_menu_apply;
    }

    @Override
    public void onBackPressed() {
        // A back press counts as a close and is tracked with the product type read in
        // innerOnCreate, which is null if that extra was missing.
        SboxAppModule.get().getAnalyticsSender().trackDistribClose(productType);
        super.onBackPressed();
    }
}
