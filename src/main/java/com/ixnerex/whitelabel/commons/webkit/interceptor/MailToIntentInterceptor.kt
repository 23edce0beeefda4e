/*
 * Hands mailto links to an app that handles the send-to action instead of loading them in the
 * WebView.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView

import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor

class MailToIntentInterceptor: WebViewUrlInterceptor() {

    private companion object {
        @Deprecated("Use AppDomainsConfig.MAILTO_SCHEME")
        const val MAIL_TO = "mailto:"
    }

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        return if (uri.toString().startsWith(MAIL_TO)) {
            // ACTION_SENDTO with the mailto URI as data is the standard Android way to compose an
            // email.
            val intent = Intent(Intent.ACTION_SENDTO, uri)
            try {
                webView.context?.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No app handles the send-to action; nothing starts.
            }
            // Handled even when no app could start, so the WebView never tries to load a mailto
            // link.
            true
        } else {
            false
        }
    }
}
