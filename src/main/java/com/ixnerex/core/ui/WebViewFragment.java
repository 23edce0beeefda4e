/*
 * Loads one URL into a WebView while a loading layout is shown. onCreate reads the URL and cache
 * mode from the arguments. onActivityCreated puts the title on the host activity. onViewCreated
 * applies the cache mode and sets a client that ends the loading state. It then either loads the
 * page or reports an offline error when the page must come from the network and there is no
 * connection.
 */
package com.ixnerex.core.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.android.webview.DefaultWebViewClient;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.java.exception.ConnectionException;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.CoreAndroidApplication;

import org.slf4j.Logger;

public class WebViewFragment extends AbstractFragment {

    private static final Logger LOGGER = LoggerUtils.getLogger(WebViewFragment.class);

    public static final String URL = "url";
    public static final String CACHE_MODE = "cacheMode";
    public static final String TITLE = "title";

    /**
     * LOAD_NO_CACHE always fetches from the network, which is why onViewCreated checks
     * connectivity when this mode is in use.
     */
    private static final int DEFAULT_CACHE_MODE = WebSettings.LOAD_NO_CACHE;

    private String url;
    private Integer cacheMode;

    /**
     * Uses DEFAULT_CACHE_MODE, so the page is never served from cache.
     */
    public static WebViewFragment newInstance(String url, String title) {
        return newInstance(url, title, DEFAULT_CACHE_MODE);
    }

    public static WebViewFragment newInstance(String url, String title, int cacheMode) {
        Bundle arguments = new Bundle();
        arguments.putString(URL, url);
        arguments.putString(TITLE, title);
        arguments.putInt(CACHE_MODE, cacheMode);
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(arguments);
        return webViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps url and cacheMode across configuration changes, so the
        // arguments are read once here.
        this.setRetainInstance(true);
        url = getArgument(URL);
        LOGGER.debug("url: " + url);

        // A null result falls back to DEFAULT_CACHE_MODE.
        Integer cacheModeExtra = getArgument(CACHE_MODE);
        this.cacheMode = cacheModeExtra != null ? cacheModeExtra : DEFAULT_CACHE_MODE;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String title = getArgument(TITLE);
        // The title goes to every activity that hosts this retained instance, a recreated one too.
        getActivity().setTitle(title);
    }

    @Override
    public Boolean goBackOnError(AbstractException throwable) {
        return false;
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.webview_generic_fragment;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final LoadingLayout loadingContainer = findView(R.id.loadingContainer);
        // The loading state stays on until onPageFinished clears it.
        loadingContainer.setLoading(true);

        WebView webview = findView(R.id.webview);
        webview.getSettings().setCacheMode(this.cacheMode);
        webview.setWebViewClient(new DefaultWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingContainer.setLoading(false);
                // The WebView is made visible only when the client recorded no error; otherwise it
                // keeps the visibility the layout gives it.
                if (!isErrorReceived()) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public Boolean getSilentMode() {
                return true;
            }
        });

        // The page is skipped only when no cache may be used and the device is offline. Example:
        // with LOAD_DEFAULT and no network, loadUrl still runs and may serve cached content.
        if (webview.getSettings().getCacheMode() == WebSettings.LOAD_NO_CACHE && !AndroidUtils.isNetworkConnected()) {
            // The offline error goes to the application's exception handler instead of loading the
            // page.
            Throwable throwable = new ConnectionException(LocalizationUtils.getString(R.string.error_offline));
            CoreAndroidApplication.get().getExceptionHandler().handleThrowable(throwable);
        } else {
            webview.loadUrl(url);
        }
    }

}
