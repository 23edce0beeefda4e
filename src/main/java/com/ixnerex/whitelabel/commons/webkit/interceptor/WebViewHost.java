package com.ixnerex.whitelabel.commons.webkit.interceptor;

import androidx.annotation.Nullable;

/**
 * The WebView screen the interceptors work for.
 */
public interface WebViewHost {
    /**
     * Leaves this screen for the previous one; false when that is not possible.
     */
    boolean navigateToPreviousFragment(boolean notifyRefreshRequired);

    @Nullable
    String getWebViewId();

    @Nullable
    String getNavigationTitle();
}
