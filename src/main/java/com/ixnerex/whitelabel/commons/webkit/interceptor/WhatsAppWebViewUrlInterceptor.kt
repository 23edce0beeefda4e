/*
 * Sends wa.me links out of the WebView as an ACTION_VIEW intent and leaves every other URL to the
 * WebView.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.content.Intent
import android.net.Uri
import android.webkit.WebView

import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor

object WhatsAppWebViewUrlInterceptor : WebViewUrlInterceptor() {

    private const val WA_ME_DOMAIN = "wa.me"

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        if (uri.host != WA_ME_DOMAIN) return false
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(webView, intent)
            return true
        } catch (e: Exception) {
            logWarningException("Error starting Activity for uri=$uri", e)
        }
        // Reached only after the intent failed to start, so the WebView loads the link itself.
        return false
    }
}
