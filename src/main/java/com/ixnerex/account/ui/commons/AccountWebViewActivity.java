package com.ixnerex.account.ui.commons;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.ixnerex.account.ui.trips.TripWebViewFragment;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

/**
 * Hosts an AccountWebViewFragment: TripWebViewFragment, which loads every link in place, unless a
 * subclass names another. The start methods pass the URL, title and authentication flag as extras.
 */
public class AccountWebViewActivity extends DespegarFragmentContainerActivity {

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return TripWebViewFragment.class;
    }
    
    public static void start(Context context, CurrentConfiguration currentConfiguration, String mUrl, String title, Boolean isAuthenticated) {
        Intent intent = new Intent(context, AccountWebViewActivity.class);
        // The keys match the ones AccountWebViewFragment reads: "url", "title" and
        // "isAuthenticated".
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("url", mUrl);
        intent.putExtra("title", title);
        intent.putExtra("isAuthenticated", isAuthenticated);
        context.startActivity(intent);
    }

    /**
     * Resolves the title from a resource and starts unauthenticated, so no cookies are set.
     */
    public static void start(Context context, CurrentConfiguration currentConfiguration, String mUrl, int titleResId) {
        start(context, currentConfiguration, mUrl,
                context.getResources().getString(titleResId), Boolean.FALSE);
    }

    /**
     * When authenticated, the fragment sets the session and tracker cookies for the URL before
     * loading it.
     */
    public static void startAuthenticated(Context context, CurrentConfiguration currentConfiguration, String mUrl, String title) {
        start(context, currentConfiguration, mUrl, title, Boolean.TRUE);
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return null;
    }
    
    /**
     * Forwarded only when the request was not made through the fragment, since super already
     * delivers results of the fragment's own requests to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(getFragment() != null && (requestCode >> 16) == 0) {
            getFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
