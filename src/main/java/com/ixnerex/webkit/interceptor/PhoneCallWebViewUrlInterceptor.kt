/*
 * Turns tel: links into the dialer through ACTION_DIAL, which fills in the number without placing
 * the call.
 */
package com.ixnerex.webkit.interceptor

import android.content.Intent
import android.net.Uri
import android.webkit.WebView

object PhoneCallWebViewUrlInterceptor : WebViewUrlInterceptor() {

    private const val TEL_SCHEME = "tel"

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        if (uri.scheme == TEL_SCHEME) {
            val intent = Intent(Intent.ACTION_DIAL, uri)
            try {
                webView.context.startActivity(intent)
            } catch (e: Exception) {
                logWarningException("WebView, exception starting Intent with ACTION_DIAL", e)
                // If starting the dialer throws, the interceptor logs it and returns false instead
                // of true.
                return false
            }
            return true
        }
        return false
    }
}
