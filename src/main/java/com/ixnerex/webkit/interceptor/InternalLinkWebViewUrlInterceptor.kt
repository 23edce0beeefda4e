package com.ixnerex.webkit.interceptor

import android.net.Uri
import android.webkit.WebView

/**
 * WebView URL interceptor for launching internal links.
 * If the app cannot open the link and it is a valid web url, it will be loaded into the WebView.
 */
object InternalLinkWebViewUrlInterceptor : WebViewUrlInterceptor() {
    private const val LINK = "link"

    /**
     * A null path counts as empty, so a bare host with only a query matches.
     */
    private fun hasEmptyPath(uri: Uri) = uri.path?.let { it.isEmpty() || it == "/" } ?: true

    /**
     * Only the host root is handled; any other path on this host returns false.
     */
    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean = if (uri.host == "internal.webkit.example" && hasEmptyPath(uri)) {
        try {
            uri.getQueryParameter(LINK)?.let { link ->
                if (startInternalActivityIfAvailable(webView, link).not()) {
                    if (isValidWebUrl(link)) {
                        webView.loadUrl(link)
                        logWarningException("WebView, App cannot open internal link, loading into the WebView, url= $uri")
                    } else
                        logWarningException("WebView, invalid link query param, url= $uri")
                }
            } ?: logWarningException("WebView, missing link query param, url= $uri")
        } catch (e: Exception) {
            logWarningException("WebView cannot open internal link, url= $uri", e)
        }
        // True whenever host and path matched, even if the link was missing or failed.
        true
    } else false
}
