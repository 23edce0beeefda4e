/*
 * Variant of the home interceptor that hands a home-page load to navigator.startWithDeepLink with
 * the target uri, and it makes no app-domain check. Nothing is intercepted while the current path
 * matches loginPathRegex. Regex.matches needs the whole path, so only a path of exactly "/login"
 * qualifies.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.WebViewSettings
import com.ixnerex.whitelabel.commons.domain.Navigator
import app.core2.BaseApplication
import java.util.regex.Pattern

class NavigationToHomeInterceptorHotelDO(
  private val wvSettings: WebViewSettings,
  private val navigator: Navigator = BaseApplication.instance.settings.intentHelper
) : WebViewUrlInterceptor() {

  override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
    val homeConfig = wvSettings.homeInterceptorConfig
    if (homeConfig != null) {
      val homeRegex = homeConfig.homeRegexs
      if (homeRegex != null) {
        val currentUri = Uri.parse(webView.url)
        if (currentUri.path != null && uri.path != null) {
          if (loginPathRegex.matches(currentUri.path!!)) {
            return false
          } else {
            homeRegex.forEach { it ->
              if (Pattern.compile(it).matcher(uri.path!!).matches()) {
                // Once the target path matches a home regex, a current path that matches any home
                // regex leaves the load to the WebView.
                homeRegex.forEach {
                  val pattern = Pattern.compile(it)
                  val matcher = pattern.matcher(currentUri.path!!)
                  if (matcher.matches()) {
                    return false
                  }
                }
                // Starting the deep link and returning true replaces the WebView load.
                navigator.startWithDeepLink(webView.context, uri)
                return true
              }
            }
          }
        }
      }
    }
    return false
  }

  companion object {
    private val loginPathRegex = Regex("/login")
  }
}
