/*
 * Decides whether a WebView navigation on an app domain is a trivia link to open natively.
 * shouldOverrideUrlLoading first drops URLs that fail hasAppDomain. It then swaps in a redirect
 * target carried by an "/app" URL and matches that target's path against the trivia pattern. A
 * match goes to startActivityIfAvailable.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView

import com.ixnerex.webkit.util.AppDomainsUtils

import app.support3.TypedRemoteConfig

class TriviaWebViewUrlInterceptor(
    webViewUrlInterceptorContext: WebViewUrlInterceptorContext,
) : AbstractUriHandlersWebViewUrlInterceptor(webViewUrlInterceptorContext) {

    companion object {
        private const val IN_APP_REDIRECT_TO_PARAM = "inAppRedirectTo"
        /**
         * Used with matches, so the whole path must fit: "/app" and "/app/" qualify, "/app/news"
         * does not.
         */
        private val APP_SPECIAL_PATH_REGEX = "/app/?".toRegex()
        // Remote config may override the trivia path pattern; falls back to the default one
        private val TRIVIA_PATH_REGEX = (TypedRemoteConfig.remoteConfigPropertyReader.readStringProperty("AND_TRIVIA_WEBVIEW_INTERCEPTOR_PATH_REGEX")
            ?: TypedRemoteConfig.remoteConfigPropertyReader.readProperty("AND_TRIVIA_WEBVIEW_INTERCEPTOR_PATH_REGEX", true)
            ?: "/desafio/?").toRegex()
    }

    /**
     * Gives null when the path is not the special app path or the parameter is missing or blank,
     * which makes the caller keep the original uri.
     */
    private fun getInAppRedirectUriIfPresent(uri: Uri): Uri? {
        return uri.path?.takeIf {
            APP_SPECIAL_PATH_REGEX.matches(it)
        }?.let {
            uri.getQueryParameter(IN_APP_REDIRECT_TO_PARAM).takeUnless { it.isNullOrBlank() }?.let(Uri::parse)
        }
    }

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        if (!AppDomainsUtils.hasAppDomain(uri)) return false
        val realUri = getInAppRedirectUriIfPresent(uri) ?: uri
        // A null path or one not fully matching lets the WebView load normally; with the default
        // pattern "/desafio" and "/desafio/" match.
        if (realUri.path?.matches(TRIVIA_PATH_REGEX) != true) return false
        if (!startActivityIfAvailable(webView, realUri)) {
            logWarningException("Could not open trivia uri=$realUri")
        }
        // Returns true even when no activity started, so the WebView never loads a matched trivia
        // URL itself.
        return true
    }
}
