/*
 * Base for interceptors that open an internal activity for app-domain URLs whose path matches
 * regexes supplied by the subclass.
 */
package com.ixnerex.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.extensions.pathMatchesAny
import com.ixnerex.webkit.util.AppDomainsUtils

/**
 * Interceptor that handles app domain URLs that must launch an internal activity.
 */
abstract class AbstractInternalActivityWebViewUrlInterceptor : WebViewUrlInterceptor() {

    abstract fun urlPathRegexes(): List<Regex>

    open fun canInterceptorBeAppliedFrom(url: String?) = !urlPathMatchesAny(url, urlPathRegexes())

    open fun matches(uri: Uri) = uri.pathMatchesAny(urlPathRegexes()) && AppDomainsUtils.hasAppDomain(uri)

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        // Overrides only when the target passes matches and canInterceptorBeAppliedFrom accepts
        // the WebView's current URL; otherwise it returns false.
        return if (matches(uri) && canInterceptorBeAppliedFrom(webView.url)) {
            startInternalActivityIfAvailable(webView, "$uri")
        } else false
    }
}
