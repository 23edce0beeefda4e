/*
 * Shows one web page in a retained fragment, with the URL and a title string resource taken from
 * the fragment's arguments. When the page finishes loading, the progress bar is hidden, and the
 * web view is made visible only if the client received no error.
 */
package com.ixnerex.ui.config;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.android.webview.DefaultWebViewClient;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.utils.LoggerUtils;
import com.gm.despegar.R;

import org.slf4j.Logger;

public class WebViewFragment extends AbstractFragment {

    private static final Logger LOGGER = LoggerUtils.getLogger(WebViewFragment.class);

    private String url;
    private int title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retained, so onCreate runs once for the instance and the url and title read below stay
        // across configuration changes.
        setRetainInstance(true);

        url = getArgument("url");
        // title holds a string resource id, not text; onActivityCreated passes it to setTitle on
        // each hosting activity.
        title = getArgument("title");

        LOGGER.debug("url: " + url);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set on every activity that hosts this retained instance, a recreated one too.
        if (!ScreenUtils.is10InchesLand()) {
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        getActivity().setTitle(title);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must provide the loadingProgressBar and webview ids that
        // onViewCreated looks up.
        return inflater.inflate(R.layout.discount_conditions_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final View loadingProgressBar = findView(R.id.loadingProgressBar);
        WebView discountConditionsWebview = findView(R.id.webview);

        // The progress bar is hidden once loading ends, even when it failed; the web view is shown
        // only if isErrorReceived is false.
        discountConditionsWebview.setWebViewClient(new DefaultWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingProgressBar.setVisibility(View.GONE);

                if (!isErrorReceived()) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public Boolean getSilentMode() {
                return true;
            }
        });

        // The load starts after the client is set, so the client's onPageFinished handles this
        // load.
        discountConditionsWebview.loadUrl(this.url);
    }

    /**
     * Answers false for every exception, whatever its kind.
     */
    @Override
    public Boolean goBackOnError(AbstractException e) {
        return false;
    }

}
