/*
 * Flags app-domain uris whose path plus query matches the reels regex, from any current url. The
 * regex comes from WebViewSettings when set, otherwise from the default pattern.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import com.ixnerex.webkit.util.AppDomainsUtils
import com.ixnerex.whitelabel.commons.webkit.WebViewSettings

class ReelsWebViewInterceptor(
  webViewUrlInterceptorContext: WebViewUrlInterceptorContext,
  private val wvSettings: WebViewSettings
) : AbstractAppInternalRegexWebViewUrlInterceptor(webViewUrlInterceptorContext) {

  override fun urlPathRegex(): Regex =
    wvSettings.reelsWebViewRegex ?: Regex(REELS_WEBVIEW_REGEX)

  override fun matches(uri: Uri): Boolean {
    if (AppDomainsUtils.hasAppDomain(uri)) {
      // Example: path /app/videos-de-viaje and query reels=1 give /app/videos-de-viaje?reels=1,
      // which the default pattern matches. In the pattern, ? only makes the preceding e optional,
      // and the query's ? is taken by the second (.*).
      val pathAndQuery = uri.path.orEmpty() + (uri.query?.let { "?$it" } ?: "")
      if (urlPathRegex().matches(pathAndQuery)) {
        return true
      }
    }
    return false
  }

  override fun canInterceptorBeAppliedFrom(url: String?): Boolean {
    return true
  }

  private companion object {
    const val REELS_WEBVIEW_REGEX = "^(.*)app/videos-de-viaje?(.*)reels=(.*)$"
  }
}
