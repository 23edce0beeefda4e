/*
 * Offers every URI to the app's full handler set, except URIs on special WebView hosts, and only
 * when the WebView has an original URL.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView

class AppHandlersWebViewUrlInterceptor(webViewUrlInterceptorContext: WebViewUrlInterceptorContext) :
    AbstractUriHandlersWebViewUrlInterceptor(webViewUrlInterceptorContext) {

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        return if (webView.originalUrl != null && !isSpecialWebViewDomain(uri.host)) {
            startActivityIfAvailable(webView, uri)
        } else {
            false
        }
    }
}
