/*
 * Sends WebView navigations to native screens through the URI handler manager, opened as modals.
 * Moves between two home pages, matched by the configured home regexes, stay in the WebView, as do
 * special domains and navigations from a WebView with no original URL.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView

import analytics.events.IntentResolution

import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.domain.webview.HomeInterceptorConfig
import com.ixnerex.whitelabel.commons.webkit.WebViewSettings

import java.util.regex.Pattern

class HomeNavigationInterceptor(
    private val wvSettings : WebViewSettings,
    webViewUrlInterceptorContext: WebViewUrlInterceptorContext
) : AbstractUriHandlersWebViewUrlInterceptor(webViewUrlInterceptorContext) {

    /**
     * No native id, title or navigation type restriction is passed; only the modal navigation type
     * is fixed.
     */
    override fun resolveIntent(uri: Uri): IntentResolution {
        return uriHandlerManager
            .createNativeIntent(uri, nativeId = null, navigationType = NavigationType.MODAL, navigationTitle = null, restrictToNavigationTypes = null)
    }

    /**
     * True only when both the target path and the current page path fully match a home regex, not
     * necessarily the same one.
     */
    private fun navigateFromHomeToHome(webView: WebView, uri: Uri) : Boolean{

        val homeInterceptorConfig : HomeInterceptorConfig? = wvSettings.homeInterceptorConfig

        if(homeInterceptorConfig == null || homeInterceptorConfig.homeRegexs == null){
            return false
        }

        // The current page path comes from the WebView's URL, the target path from the navigation
        // URI.
        val path  = Uri.parse(webView.url).path
        val pathUriToNavigate = uri.path

        if(path == null || pathUriToNavigate == null){
           return false
        }

        //Redirect to web homes, if path to navigate is one of the homeRegexs
        if(!homeInterceptorConfig.homeRegexs.any { Pattern.compile(it).matcher(pathUriToNavigate).matches() }){
            return false
        }

        //Only when the current page is also one of the homeRegexs
        return homeInterceptorConfig.homeRegexs.any { Pattern.compile(it).matcher(path).matches() }
    }

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        return when {
            // A WebView without an original URL or a special host is left to load normally.
            webView.originalUrl == null || isSpecialWebViewDomain(uri.host) -> false
            // Home to home moves return false so the WebView loads the page itself instead of
            // opening a native screen.
            navigateFromHomeToHome(webView, uri) -> false
            else -> startActivityIfAvailable(webView, uri, resolveIntent(uri))
        }

    }
}
