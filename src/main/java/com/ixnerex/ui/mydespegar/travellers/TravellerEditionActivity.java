/*
 * Screen that shows the traveller form on its own, used where the list screen does not embed it.
 * start opens it for a result; the form reports back through the listener methods, where a
 * successful store finishes with RESULT_OK and a cancel finishes with no result set.
 */
package com.ixnerex.ui.mydespegar.travellers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.gm.despegar.R;

import java.util.List;

public class TravellerEditionActivity extends DespegarFragmentContainerActivity implements TravellerEditionFragment.MyDespegarPassengerListerner {

    /**
     * The extra keys match the argument names TravellerEditionFragment reads; traveller may be
     * null for a new traveller.
     */
    public static void start(Activity context, int requestCode, CurrentConfiguration currentConfiguration, Traveller traveller) {
        final Intent intent = new Intent(context, TravellerEditionActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra(TravellerEditionFragment.TRAVELLER_EXTRA, traveller);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Traveller traveller = (Traveller) getExtra(TravellerEditionFragment.TRAVELLER_EXTRA);
        // A custom title is set only when editing an existing traveller on screens other than
        // 10-inch landscape; otherwise the default title stays.
        if (!ScreenUtils.is10InchesLand() && traveller != null) {
            setTitle(getString(R.string.editPassenger));
        }
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return TravellerEditionFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }

    @Override
    public void onPassengerStoreFinished() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCanceled() {
        // No setResult here, so the caller receives RESULT_CANCELED.
        finish();
    }
}
