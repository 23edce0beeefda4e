/*
 * Abstract fragment that loads the URL from its arguments in a WebView with JavaScript, DOM
 * storage and multiple windows enabled. When the isAuthenticated argument is set, three session
 * and tracking cookies are placed on the URL before loading. Page completion hides the loading
 * layout and shows the WebView unless an error was received, and subclasses decide link handling.
 * A popup window that starts loading another page on the same host is treated as a PDF download:
 * write permission is requested, and on a grant the PDF is downloaded with the session cookies,
 * opened in a viewer and the activity is finished. A denial shows a toast and finishes the
 * activity.
 */
package com.ixnerex.account.ui.commons;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ixnerex.account.R;
import com.ixnerex.account.api.spectre.SpectreApiService;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.analytics.upa.UpaContext;

import java.io.File;

import org.slf4j.Logger;

public abstract class AccountWebViewFragment extends AbstractFragment {

    private static final Logger LOGGER = LoggerUtils.getLogger(AccountWebViewFragment.class);
    private static final String COOKIE_NAME_UPA_ID = "trackerid";
    private static final String COOKIE_NAME_DSS = "dss";
    private static final String COOKIE_NAME_DSS2 = "dss2";
    /**
     * Request code for the write-storage permission, also used when the request itself fails.
     */
    private static final int REQUEST_CODE = 12345;
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String IS_AUTHENTICATED = "isAuthenticated";
    /**
     * Saved-state key for the pending popup URL, so it survives recreation until the permission
     * result arrives.
     */
    private static final String NEW_WINDOW_URL = "newWindowUrl";

    private LoadingLayout loadingContainer;

    protected WebView webview;
    private String mUrl;
    private String title;
    protected Boolean isAuthenticated;
    private String newWindowUrl;
    /**
     * These field initializers run at construction. The anonymous clients read mUrl and
     * loadingContainer only when their callbacks fire, after onCreate and onViewCreated have set
     * them.
     */
    private WebViewClient webViewClient = createAccountWebViewClient();
    private WebChromeClient webChromeClient = createWebChromeClient();
    private static final String[] WRITE_PERMISSION = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is retained across configuration changes, so its fields, including
        // newWindowUrl, outlive the activity being recreated.
        setRetainInstance(true);
        
        mUrl = getArgument(URL);
        title = getArgument(TITLE);
        // The flag defaults to false when the argument is absent, so cookies are set only for
        // explicitly authenticated loads.
        isAuthenticated = getArgument(IS_AUTHENTICATED,false);

        LOGGER.debug("mUrl: " + mUrl);
        getActivity().setTitle(title);

        if (savedInstanceState != null) {
            newWindowUrl = savedInstanceState.getString(NEW_WINDOW_URL);
        }
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.acc_webview_fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the pending popup URL, which onCreate restores.
        outState.putString(NEW_WINDOW_URL, newWindowUrl);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingContainer = (LoadingLayout) findView(R.id.loadingContainer);
        // The loading layout stays visible until onPageFinished dismisses it.
        loadingContainer.showLoading(this);
        webview = (WebView) findView(R.id.webview);
        
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Together with multiple-window support, this makes window.open calls in the page reach
        // onCreateWindow instead of loading in place.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);

        webview.setWebChromeClient(webChromeClient);
        webview.setWebViewClient(webViewClient);

        if(isAuthenticated){
            CookieManager cookieManager = CookieManager.getInstance();
            String url = getArgument("url");

            cookieManager.setAcceptCookie(true);
            // Each cookie string has the form name=value, for example "dss=" followed by the
            // social id. All three are set before loadUrl below, so the first request carries
            // them.
            cookieManager.setCookie(url, makeCookieSocialId());
            cookieManager.setCookie(url, makeCookieSocialIdSsl());
            cookieManager.setCookie(url, makeCookieUpaId());
        }

        webview.loadUrl(mUrl);
    }


    @Override
    public Boolean goBackOnError(AbstractException exception) {
        // Load errors keep the user on this screen instead of navigating back.
        return false;
    }

    private String makeCookieUpaId(){
        return String.format("%1$s=%2$s", COOKIE_NAME_UPA_ID, UpaContext.get().getUpaTrackerId());
    }

    private String makeCookieSocialId(){
        return String.format("%1$s=%2$s", COOKIE_NAME_DSS, AccountDespegarUserManager.get().getSocialIdValue());
    }

    private String makeCookieSocialIdSsl(){
        return String.format("%1$s=%2$s", COOKIE_NAME_DSS2, AccountDespegarUserManager.get().getSocialIdSslValue());
    }

    private WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
                // The new WebView is handed back through the transport in resultMsg. Sending the
                // message lets WebView load the popup's content into it, and returning true
                // accepts the window.
                WebView newWebView = new WebView(getActivity());
                newWebView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageStarted(WebView mView, String url, Bitmap favicon) {
                        // Only a real page on the same host as mUrl but at a different URL counts.
                        // about:blank, a reload of mUrl itself and pages on other hosts are
                        // ignored.
                        if(!url.equals("about:blank") && !mUrl.equals(url) && hasSameHost(mUrl, url)){
                            newWindowUrl = url;
                            try {
                                // The request is made only while the fragment is attached to an
                                // activity.
                                if(getActivity() != null) {
                                    requestPermissions(WRITE_PERMISSION, REQUEST_CODE);
                                }
                            } catch (Exception e) {
                                AbstractApplication.get().getExceptionHandler().logWarningException("Couldn't request permissions: " + e.getMessage());
                                // A failed request is treated as a denial, which shows the toast
                                // and finishes the activity.
                                onRequestPermissionsResult(REQUEST_CODE, WRITE_PERMISSION, new int[]{PackageManager.PERMISSION_DENIED});
                            }
                        }
                    }
                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        };
    }

    /**
     * Hosts are compared ignoring case. A URL without a parseable host, such as a relative path,
     * never matches.
     */
    private static boolean hasSameHost(String originalUrl, String url) {
        String originalHost = Uri.parse(originalUrl).getHost();
        String host = Uri.parse(url).getHost();
        return originalHost != null && host != null && originalHost.equalsIgnoreCase(host);
    }

    private WebViewClient createAccountWebViewClient() {
        return new AccountDefaultWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Loading is dismissed on every finish, even after an error, but the view that the
                // base client hid is made visible only when no error was received.
                loadingContainer.dismissLoading(AccountWebViewFragment.this);

                if (!isErrorReceived()) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    LOGGER.debug("WebView Cookies present: " + (cookieManager.getCookie(url) != null));
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return AccountWebViewFragment.this.shouldOverrideUrlLoading(mUrl, url, view);
            }

            @Override
            public Boolean getSilentMode() {
                // Silent mode makes load errors only logged instead of handled as thrown errors.
                return true;
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first permission and result are checked, and a URL must be pending. Any other
        // outcome shows the toast and finishes the activity.
        if(permissions.length > 0  && android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0]) && grantResults[0] == PackageManager.PERMISSION_GRANTED && newWindowUrl != null){
            // The download sends the same two social-id cookies the WebView used, so the request
            // is made as the same signed-in user.
            AccountAppModule.get().getSpectreApiService().downloadPDF(newWindowUrl, getContext(),makeCookieSocialId(),makeCookieSocialIdSsl(), createDownloadListener());
        }else{
            Toast.makeText(getContext(), R.string.accTripWritePermissionDenied, Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
    }

    private SpectreApiService.OnDownloadFinishedListener createDownloadListener() {
        return new SpectreApiService.OnDownloadFinishedListener() {
            @Override
            public void onDownloadFinished(File file) {
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // NO_HISTORY keeps the PDF viewer out of the back stack once the user leaves
                    // it.
                    intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                    startActivity(intent);
                    // Finishes only after the viewer starts, so the user returns past this screen.
                    getActivity().finish();
                }catch (Exception exception){
                    // If no app can open PDFs, startActivity throws, the failure is only logged,
                    // and the activity stays open.
                    AbstractApplication.get().getExceptionHandler().logWarningException("Couldn't open PDF file");
                }
            }
        };
    }

    /**
     * Called for every navigation with mUrl as originalUrl. Returning true stops the WebView from
     * loading the URL itself; returning false lets it load normally.
     */
    protected abstract boolean shouldOverrideUrlLoading(String originalUrl, String url, WebView view);
}
