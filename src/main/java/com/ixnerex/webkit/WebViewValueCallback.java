/*
 * Routes one WebView script result to one of four handlers, chosen by the kind code fixed at
 * construction. Owner and argument are cast to the types that handler expects, so a kind paired
 * with the wrong payload fails with a ClassCastException only when the result arrives.
 */
package com.ixnerex.webkit;

import android.webkit.ValueCallback;

import com.ixnerex.whitelabel.commons.webkit.WebViewFragment;
import com.ixnerex.whitelabel.commons.webkit.customEvent.JsCommandExtentionKt;
import com.ixnerex.whitelabel.commons.webkit.customEvent.ShareJavascriptCommand;

import t10.k;
import t10.n_2;

public final class WebViewValueCallback implements ValueCallback {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public WebViewValueCallback(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // Kinds 0, 1 and 2 each pick a handler; every other value, not just 3, falls through to
        // the meta-tag share handler.
        switch (kind) {
            case 0:
                WebViewManager.runClearWebViewCallback((WebViewManager) owner, (t10.a_2) argument, (String) value);
                break;
            case 1:
                WebViewFragment.onJavascriptEvaluated((WebViewFragment) owner, (String) argument, (String) value);
                break;
            case 2:
                JsCommandExtentionKt.notifyJsResult((n_2) owner, (String) argument, (String) value);
                break;
            default:
                ShareJavascriptCommand.postMetaTagResult((ShareJavascriptCommand) owner, (k) argument, (String) value);
                break;
        }
    }
}
