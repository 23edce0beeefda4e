package com.ixnerex.webkit.config

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

/**
 * Answers a WebView resource request itself, or returns null to let the WebView load it.
 */
interface WebViewRequestInterceptor {
    fun shouldInterceptRequest(webView: WebView, request: WebResourceRequest): WebResourceResponse?
}
