/*
 * Catches links to the external host and hands their link query parameter to an ACTION_VIEW intent
 * outside the WebView.
 */
package com.ixnerex.webkit.interceptor

import android.content.Intent
import android.net.Uri
import android.webkit.WebView

object ExternalLinkWebViewUrlInterceptor : WebViewUrlInterceptor() {

    private const val LINK = "link"

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        if (uri.host == "external.webkit.example") {
            try {
                uri.getQueryParameter(LINK)?.takeUnless { it.isBlank() }?.let {
                    startActivity(webView, Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                } ?: run {
                    logWarningException("WebView, invalid link query param, url= $uri")
                }
            } catch (e: Exception) {
                logWarningException("WebView cannot open external link, url= $uri", e)
            }
            // Returns true for every URL on this host, even when the link is missing, blank or
            // fails to open; other hosts give false.
            return true
        }
        return false
    }
}
