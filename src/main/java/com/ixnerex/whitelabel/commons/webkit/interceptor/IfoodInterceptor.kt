package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView

import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker

class IfoodInterceptor(
    private val exceptionTracker: ExceptionTracker
) : WebViewUrlInterceptor() {

    companion object {
        private val IFOOD_SCHEME = "ifood://"
        private val IFOOD_URL = "https://www.ifood.com.br/"
    }

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        // Only this scheme is taken; all other URLs return false and pass on.
        return if (uri.toString().startsWith(IFOOD_SCHEME)) {
            exceptionTracker.trackBreadcrumb("IfoodInterceptor", mapOf("message" to "Redirecting to Ifood"))
            // Every branch below returns true, so the WebView never loads an ifood link itself,
            // even if starting the activity fails.
            return try {
                startActivity(webView, Intent(Intent.ACTION_VIEW, uri))
                true
            } catch (e: ActivityNotFoundException){
                exceptionTracker.trackBreadcrumb(
                    "IfoodInterceptor",
                    mapOf(
                        "message" to "ActivityNotFoundException when trying to open Ifood. Trying to redirect to browser",
                        "error" to e.message
                    )
                )
                startActivity(webView, Intent(Intent.ACTION_VIEW, Uri.parse(IFOOD_URL)))
                true
            } catch (e: Exception) {
                exceptionTracker.trackException(e, "IfoodInterceptor", "Error starting Activity for uri=$uri")
                true
            }
        } else {
            false
        }
    }

}
