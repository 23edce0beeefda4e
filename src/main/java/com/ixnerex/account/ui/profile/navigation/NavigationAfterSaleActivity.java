/*
 * Hosts the account navigation screen. start and getIntent build an explicit intent to this
 * activity. innerOnCreate sets the layout and places a NavigationAfterSaleFragment in its
 * container. Every resume sends a visit event for the account home.
 */
package com.ixnerex.account.ui.profile.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.account.R;
import com.ixnerex.account.analytics.juaniyo.EventTrackerHelper;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.commons.uri.AbstractUriHandler;
import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;

import java.util.List;

public class NavigationAfterSaleActivity extends DespegarAbstractFragmentActivity {

    public static final String URI_STRING = "despegar://search/aftersale/main";

    @Override
    public UriHandler createUriHandler() {
        // This anonymous handler overrides nothing, so only the base handler's behaviour applies.
        return new AbstractUriHandler() {
        };
    }

    public static void start(final Context activity) {
        activity.startActivity(getIntent(activity));
    }

    public static Intent getIntent(final Context context) {
        return new Intent(context, NavigationAfterSaleActivity.class);
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        setContentView(R.layout.acc_navigation_account_activity);

        // The fragment is added only on first creation. On recreation the saved state restores it,
        // and adding it again would place a second copy in the container.
        if (savedInstanceState == null) {
            NavigationAfterSaleFragment fragment = NavigationAfterSaleFragment.newInstance();
            addFragment(fragment, R.id.navigationAccountOptionsContainer, false);
        }
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // Returns null, not an empty list, so callers must handle null.
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visit is tracked on every resume, including a return from another screen. The call
        // goes through ExecutorUtils instead of running inline.
        ExecutorUtils.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        EventTrackerHelper.trackVisitMyAccountHome();
                    }
                }
        );
    }
}
