/*
 * Base for interceptors that open an app screen for app-domain URIs whose path fully matches the
 * subclass regex. The WebView must have an original URL, and the current page path must not match
 * the same regex.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.util.AppDomainsUtils

abstract class AbstractAppInternalRegexWebViewUrlInterceptor(webViewUrlInterceptorContext: WebViewUrlInterceptorContext) :
    AbstractUriHandlersWebViewUrlInterceptor(webViewUrlInterceptorContext) {
    
    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        if (webView.originalUrl != null && matches(uri) && canInterceptorBeAppliedFrom(webView.url)) {
            return startActivityIfAvailable(webView, uri)
        }

        return false
    }

    open fun canInterceptorBeAppliedFrom(url: String?): Boolean {
        // A null current URL blocks interception, while a URL with no path allows it.
        return url?.let {
            Uri.parse(it).path?.let { !urlPathRegex().matches(it) } ?: true
        } ?: false
    }

    open fun matches(uri: Uri): Boolean {
        return uri.path.let {
            it?.let { urlPathRegex().matches(it) && AppDomainsUtils.hasAppDomain(uri) } ?: false
        }
    }

    abstract fun urlPathRegex(): Regex
}
