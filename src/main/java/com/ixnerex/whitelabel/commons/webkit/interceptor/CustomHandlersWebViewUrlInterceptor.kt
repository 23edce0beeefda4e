/*
 * Uses the same gating as the app-wide interceptor, but resolves intents only against the handler
 * list given at construction.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandler
import analytics.events.IntentResolution

class CustomHandlersWebViewUrlInterceptor(
    webViewUrlInterceptorContext: WebViewUrlInterceptorContext,
    private val uriHandlers: List<UriHandler>,
) :
    AbstractUriHandlersWebViewUrlInterceptor(webViewUrlInterceptorContext) {

    /**
     * Unlike the base version, resolution is limited to uriHandlers, still under the context's
     * navigation-type restriction.
     */
    override fun resolveIntent(uri: Uri): IntentResolution {
        return uriHandlerManager.resolveIntentFor(
            uri,
            uriHandlers,
            false,
            webViewUrlInterceptorContext.restrictToNavigationTypes
        )
    }

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        return if (webView.originalUrl != null && !isSpecialWebViewDomain(uri.host)) {
            startActivityIfAvailable(webView, uri)
        } else {
            false
        }
    }
}
