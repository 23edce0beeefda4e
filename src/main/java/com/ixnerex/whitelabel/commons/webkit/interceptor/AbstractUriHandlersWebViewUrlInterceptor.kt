/*
 * Base for interceptors that hand a URI to an app screen through UriHandlerManager.
 * startActivityIfAvailable resolves an intent, limited to the context's navigation types, and
 * starts it. Subclasses can override resolveIntent to change which handlers are consulted and keep
 * the start logic.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor
import analytics.events.IntentResolution
import app.home.nav.UriHandlerManager

abstract class AbstractUriHandlersWebViewUrlInterceptor(val webViewUrlInterceptorContext: WebViewUrlInterceptorContext) :
    WebViewUrlInterceptor() {

    val uriHandlerManager: UriHandlerManager = webViewUrlInterceptorContext.uriHandlerManager

    open fun startActivityIfAvailable(webView: WebView, uri: Uri): Boolean {
        return startActivityIfAvailable(webView, uri, resolveIntent(uri))
    }

    open fun resolveIntent(uri: Uri): IntentResolution {
        return uriHandlerManager.resolveIntent2(uri, webViewUrlInterceptorContext.restrictToNavigationTypes)
    }

    open fun startActivityIfAvailable(webView: WebView, uri: Uri, resolveIntentInfo: IntentResolution): Boolean {
        return when {

            // A deliberate skip still reports the URI as handled, even though no activity is
            // started.
            resolveIntentInfo.intentionallySkipped -> {
                true
            }

            resolveIntentInfo.intent != null -> {
                try {
                    startActivity(webView, resolveIntentInfo.intent!!)
                    true
                } catch (ex: Exception) {
                    // A failed start is logged and reported as not handled.
                    logWarningException("Error starting Activity for uri=$uri", ex)
                    false
                }
            }

            else -> false
        }
    }
}
