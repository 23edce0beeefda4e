/*
 * Unwraps links on the internal host: the target in the "link" query parameter is opened natively
 * when possible, else loaded in the WebView if it is a valid web URL. Problems are only logged,
 * and such URLs are always reported as handled.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView

/**
 * This class is in charge of resolving URLs that have the internal host, opening the
 * link received in the "link" query param.
 */
class InternalLinkSpecialDomainWebViewUrlInterceptor(
    webViewUrlInterceptorContext: WebViewUrlInterceptorContext
) : AbstractUriHandlersWebViewUrlInterceptor(webViewUrlInterceptorContext) {

    companion object {
        private const val LINK_PARAM = "link"
    }

    private fun hasEmptyPath(uri: Uri) = uri.path.isNullOrEmpty() || uri.path == "/"

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        if (uri.host == "internal.example" && hasEmptyPath(uri)) {
            try {
                val urlStr = uri.getQueryParameter(LINK_PARAM)
                // A missing or blank parameter is only logged.
                if (!urlStr.isNullOrBlank()) {
                    val parsedUri = Uri.parse(urlStr)
                    // The native route is tried first; the WebView load is the fallback.
                    if (!startActivityIfAvailable(webView, parsedUri)) {
                        if (isValidWebUrl(urlStr)) {
                            webView.loadUrl(urlStr)
                            logWarningException("WebView, App cannot open internal link, loading into the WebView, uri= $uri")
                        } else {
                            logWarningException("WebView, invalid link query param, uri= $uri")
                        }
                    }
                } else {
                    logWarningException("WebView, missing link query param, uri= $uri")
                }
            } catch (e : Exception){
                logWarningException("WebView cannot open internal link, uri= $uri", e)
            }
            // True even when nothing opened, so the internal URL itself is never loaded.
            return true
        }
        return false
    }
}
