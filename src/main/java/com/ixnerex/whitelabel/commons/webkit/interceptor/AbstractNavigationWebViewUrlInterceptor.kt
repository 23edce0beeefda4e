/*
 * Base for interceptors driven by a list of navigation configs. The URI must be on an app domain
 * and not on a special host, and the WebView must have an original URL. The current page path and
 * the target path are then offered to each config in list order. The first config that matches
 * goes to the subclass, and its result is returned.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.util.AppDomainsUtils
import com.ixnerex.whitelabel.commons.domain.webview.BaseWebViewNavigationInterceptorConfig

abstract class AbstractNavigationWebViewUrlInterceptor<T : BaseWebViewNavigationInterceptorConfig>(
    webViewUrlInterceptorContext: WebViewUrlInterceptorContext,
    private val navigationInterceptorConfigs: List<T>,
) : AbstractUriHandlersWebViewUrlInterceptor(webViewUrlInterceptorContext) {

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        if (webView.originalUrl != null && AppDomainsUtils.hasAppDomain(uri) && !isSpecialWebViewDomain(uri.host)) {
            return webView.url?.let<String, Boolean> {
                val startUrl = Uri.parse(it).path
                val endUrl = uri.path
                // A null path on either side, or no current URL, means no interception.
                if (startUrl == null || endUrl == null) {
                    return@let false
                }

                // If two configs both match, only the one earlier in the list is used.
                val interceptorConfig: T? = navigationInterceptorConfigs.firstOrNull { it.matches(startUrl, endUrl) }
                if (interceptorConfig != null) {
                    onNavigationInterceptorMatches(webView, uri, interceptorConfig)
                } else {
                    false
                }
            } ?: false
        }

        return false
    }

    abstract fun onNavigationInterceptorMatches(webView: WebView, uri: Uri, navigationInterceptorConfig: T): Boolean
}
