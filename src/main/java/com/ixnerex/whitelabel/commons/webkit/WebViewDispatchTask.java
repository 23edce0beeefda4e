/*
 * Runs one deferred action chosen by kind. Kinds 0 and 1 treat target as a WebViewFragment and run
 * back handling or the tooltip shown after loading, while any other kind treats target as a
 * WebView and injects a script into it.
 */
package com.ixnerex.whitelabel.commons.webkit;

import android.webkit.WebView;

public final class WebViewDispatchTask implements Runnable {
    public final int kind;
    public final Object target;

    public WebViewDispatchTask(Object obj, int i) {
        kind = i;
        target = obj;
    }

    @Override
    public final void run() {
        // The caller must pair each kind with the matching target type, or the cast throws
        // ClassCastException.
        switch (kind) {
            case 0:
                WebViewFragment$onViewCreated$10.handleBackPressed((WebViewFragment) target);
                return;
            case 1:
                WebViewFragment$onViewCreated$8.showTooltipAfterLoad((WebViewFragment) target);
                return;
            default:
                SearchBoxWebViewListener.injectScript((WebView) target);
                return;
        }
    }
}
