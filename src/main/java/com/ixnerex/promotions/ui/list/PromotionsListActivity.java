/*
 * Hosts the promotions list screen: it builds its launch intent, adds the list fragment on first
 * creation and passes later intents on to it. The fragment gets the intent extras as its
 * arguments, so parameters put into the intent reach the presenter that the fragment builds.
 */
package com.ixnerex.promotions.ui.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.uri.LandingSalesCampaignUriHandler;
import com.ixnerex.promotions.uri.PromotionsParameters;

import java.util.List;

/**
 * Operations catalog activity.
 * Display the available tabs to navigate between different products: hotel, car, flight.
 */
public class PromotionsListActivity extends DespegarAbstractFragmentActivity {

    /**
     * Extra key for the PromotionsParameters. The fragment reads it from its arguments and also
     * from intents that arrive through onNewIntent.
     */
    public static final String URI_PARAMETERS = "uriParameters";

    private AbstractFragment fragment;

    public static void start(Context context) {
        context.startActivity(getStartIntent(context,
                null,
                null));
    }

    /**
     * Both inputs are optional. If both carry the same key, the options bundle is copied last and
     * its value wins.
     */
    public static Intent getStartIntent(Context context, Bundle options, PromotionsParameters uriParameters) {
        Intent intent = new Intent(context, PromotionsListActivity.class);

        if (uriParameters != null) {
            intent.putExtra(URI_PARAMETERS, uriParameters);
        }

        if (options != null) {
            intent.putExtras(options);
        }

        return intent;
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        setContentView(R.layout.prm_promotions_list_activity);
        // A fragment is added only on first creation. After recreation, the restored fragment is
        // looked up instead, so onNewIntent can still reach it.
        if (savedInstanceState == null) {
            fragment = new PromotionsListFragment();
            fragment.setArguments(getIntent().getExtras());
            addFragment(fragment, R.id.promoListContainer, false);
        } else {
            fragment = getFragment(PromotionsListFragment.class);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Guarded so that an intent arriving while no fragment is held is ignored.
        if (fragment != null) {
            fragment.onNewIntent(intent);
        }
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // Returns a new empty list, so this screen names no related product type.
        return Lists.newArrayList();
    }

    @Override
    public UriHandler createUriHandler() {
        return new LandingSalesCampaignUriHandler();
    }

}
