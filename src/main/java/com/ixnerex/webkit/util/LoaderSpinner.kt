package com.ixnerex.webkit.util

import android.webkit.WebView

/**
 * Shows a loading page in the WebView while the real page is prepared.
 */
interface LoaderSpinner {
    var wasLoaderLoaded: Boolean

    fun loadInWebView(webView: WebView)
}
