/*
 * Consumes, without starting anything, every load whose path fully matches skipRegex, provided the
 * WebView has an originalUrl and the host is not a special WebView domain. All other loads
 * proceed.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor

class SkipRegexWebViewUrlInterceptor(
  private val skipRegex: Regex
) : WebViewUrlInterceptor() {

  override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
    if (webView.originalUrl == null) return false
    if (isSpecialWebViewDomain(uri.host)) return false

    val path = uri.path ?: return false
    val matches = skipRegex.matches(path)
    if (matches) {
      return true
    } else {
      return false
    }
  }
}
