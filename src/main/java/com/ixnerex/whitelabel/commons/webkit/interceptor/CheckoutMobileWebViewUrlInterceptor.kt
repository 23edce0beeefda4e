package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor

/**
 *  When we need WebView to intercept an URL which is on a specific path, but we need WebView to navigate to a new URL contained on a query param
 */
object CheckoutMobileWebViewUrlInterceptor: WebViewUrlInterceptor() {

    private const val CHECKOUT_MOBILE_WEBVIEW_PATH_PREFIX = "/checkout-mobile-webview"

    private const val URL_PARAM = "url"

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        if (uri.path?.startsWith(CHECKOUT_MOBILE_WEBVIEW_PATH_PREFIX) == true) {
            // getQueryParameter returns the decoded value of the first "url" parameter.
            val newUrl = uri.getQueryParameter(URL_PARAM)

            // Only http or https targets are loaded. Other schemes are logged and dropped.
            if (newUrl.isNullOrBlank() || !isWebScheme(newUrl)) {
                logWarningException("WebView, invalid \"url\" query param, in uri= $uri")
            } else {
                webView.loadUrl(newUrl)
            }

            // This returns true even when the target was rejected, so the checkout path itself is
            // never loaded.
            return true
        }

        return false
    }

    private fun isWebScheme(url: String): Boolean {
        val scheme = Uri.parse(url.trim()).scheme?.lowercase()
        return scheme == "http" || scheme == "https"
    }
}
