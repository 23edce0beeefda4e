package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor
import com.ixnerex.webkit.util.AppDomainsUtils

/**
 * WebViewUrlInterceptor that decides if the webView url
 * is out of app and should be opened in an external
 * browser.
 */
object RedirectToWebBrowserWebViewUrlInterceptor : WebViewUrlInterceptor() {

  /**
   * Only urls outside app and special domains that are valid web urls go to an external browser.
   * Everything else returns false for other handlers.
   */
  override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
    if (webView.originalUrl == null) return false
    if (AppDomainsUtils.hasAppDomain(uri)) return false
    if (isSpecialWebViewDomain(uri.host)) return false

    if (isValidWebUrl(uri.toString())) {
      startWebBrowser(webView, uri)
      return true
    }
    return false
  }
}
