package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView

import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor
import com.ixnerex.webkit.util.AppDomainsUtils

/**
 * This WebViewUrlInterceptor changes Urls starting with "http" by Urls starting with "https".
 */
object ForceHttpsWebViewUrlInterceptor: WebViewUrlInterceptor() {

    private const val HTTP_SCHEME = "http"
    private const val HTTPS_SCHEME = "https"

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        // Only plain-http app domains that are not special hosts get upgraded.
        return if (uri.scheme == HTTP_SCHEME //if is HTTP scheme
            && AppDomainsUtils.hasAppDomain(uri) //and the host is an AppDomain
            && !isSpecialWebViewDomain(uri.host)) { //and the host is not a special domain

            trackBreadcrumb("ForceHttpsWebViewUrlInterceptor: replace http by https in uri=$uri")

            //replace "http" by "https"
            webView.loadUrl(uri.buildUpon().scheme(HTTPS_SCHEME).build().toString())
            // Returns true because the https URL was loaded above, which drops the original http
            // load.
            true
        } else {
            false
        }
    }
}
