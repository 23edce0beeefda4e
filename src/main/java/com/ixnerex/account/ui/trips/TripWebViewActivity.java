/*
 * Web view screen for trip pages that shows its content in TripWebViewFragment. The static start
 * helpers put the configuration, URL, title and authentication flag into intent extras. Back
 * presses are tracked and animated with a slide.
 */
package com.ixnerex.account.ui.trips;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.ui.commons.AccountWebViewActivity;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class TripWebViewActivity extends AccountWebViewActivity {

    private static final String BACK_TRACKER_LABEL = "go-mybooking";

    public static void start( Context context, CurrentConfiguration currentConfiguration, String url, String title, Boolean isAuthenticated ) {
        Intent intent = new Intent(context, TripWebViewActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isAuthenticated", isAuthenticated);
        context.startActivity(intent);
    }

    /**
     * Resolves the title from a string resource id and always launches unauthenticated.
     */
    public static void start( Context context, CurrentConfiguration currentConfiguration, String url, int title ) {
        start(context, currentConfiguration, url, context.getResources().getString(title), false);
    }

    public static void startAuthenticated( Context context, CurrentConfiguration currentConfiguration, String url, String title ) {
        start(context, currentConfiguration, url, title, true);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return TripWebViewFragment.class;
    }

    @Override
    public void onBackPressed() {
        // The parent's back handling runs first, then the analytics event, then the slide
        // transition for the closing screen.
        super.onBackPressed();
        AccountAppModule.get().getAnalyticsSender().trackDashboardBack(BACK_TRACKER_LABEL);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
