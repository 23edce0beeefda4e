/*
 * Opens an activity that hosts WebViewFragment. The static starters put the URL and title into the
 * intent under the same keys the fragment reads.
 */
package com.ixnerex.core.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;

import java.util.List;

public class WebViewActivity extends DespegarFragmentContainerActivity {

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The extra keys come from WebViewFragment, so both classes stay in step if a key changes.
        intent.putExtra(WebViewFragment.URL, url);
        intent.putExtra(WebViewFragment.TITLE, title);
        context.startActivity(intent);
    }

    public static void start(Context context, CurrentConfiguration configuration, String url, int resourceId) {
        // The title is resolved from the string resource here, then this overload delegates to the
        // string-based start.
        start(context, url, context.getResources().getString(resourceId));
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return WebViewFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return null;
    }

}
