/*
 * Opens the app's own activity for links to app domains followed from a loaded page, instead of
 * leaving them to the WebView.
 */
package com.ixnerex.webkit.interceptor

import android.content.Intent
import android.net.Uri
import android.webkit.WebView

import com.ixnerex.webkit.util.AppDomainsUtils

class RedirectAllToAppWebViewUrlInterceptor(
    private val onBeforeStartInternalActivity: ((intent: Intent, appUrl: String?) -> Unit)? = null
) : WebViewUrlInterceptor() {

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        val navigatingFromWebApp = webView.originalUrl != null

        // Returns true only after an internal activity was started; any failed check, including an
        // unmapped URL, yields false.
        return navigatingFromWebApp && AppDomainsUtils.hasAppDomain(uri) &&
                startInternalActivityIfAvailable(webView, uri.toString(), onBeforeStartInternalActivity)
    }
}
