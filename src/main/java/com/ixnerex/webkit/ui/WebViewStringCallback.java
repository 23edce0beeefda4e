/*
 * Receives a WebView script result, casts it to String and passes it to one of three discard
 * methods, chosen by the action code set at construction.
 */
package com.ixnerex.webkit.ui;

import android.webkit.ValueCallback;

public final class WebViewStringCallback implements ValueCallback {
    public final int action;

    public WebViewStringCallback(int action) {
        this.action = action;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // Action 0 maps to C and action 1 maps to A; any other code goes to B.
        switch (action) {
            case 0:
                BaseWebViewFragment$onViewCreated$2.discardScriptResultC((String) value);
                break;
            case 1:
                BaseWebViewFragment$onViewCreated$2.discardScriptResultA((String) value);
                break;
            default:
                BaseWebViewFragment$onViewCreated$2.discardScriptResultB((String) value);
                break;
        }
    }
}
