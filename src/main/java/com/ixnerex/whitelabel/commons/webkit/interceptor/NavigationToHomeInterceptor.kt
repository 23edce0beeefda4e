/*
 * Stops in-app loads of a configured home page and opens the native home screen on its home tab
 * instead. shouldOverrideUrlLoading goes ahead only when four things hold: a home config with a
 * regex list exists, the target uri is on an app domain, the WebView has a current url, and both
 * uris have paths. It then asks shouldOverrideNavigateToHome, which runs the internal check first
 * and the host-based external check second. Regexes are compiled again on every call and must
 * match the whole path.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor
import com.ixnerex.webkit.util.AppDomainsUtils
import com.ixnerex.whitelabel.commons.webkit.WebViewSettings
import app.core2.LocaleSettings
import com.ixnerex.whitelabel.commons.domain.Navigator
import app.core2.BaseApplication
import home3.createHomeIntent
import java.util.regex.Pattern

class NavigationToHomeInterceptor(
    private val wvSettings: WebViewSettings,
    private val navigator: Navigator = BaseApplication.instance.settings.intentHelper,
    private val environment: LocaleSettings = BaseApplication.instance.settings.siteConfig,
    private val appDomainsUtils: AppDomainsUtils = AppDomainsUtils
) : WebViewUrlInterceptor() {

  override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
    val homeConfig = wvSettings.homeInterceptorConfig
    if (homeConfig != null) {
      val homeRegex = homeConfig.homeRegexs
      if (homeRegex != null) {
        if (appDomainsUtils.hasAppDomain(uri)) {
          // Without a current url there is nothing to compare against, so the load is left to the
          // WebView.
          val currentUri = Uri.parse(webView.url ?: return false)
          if (currentUri.path != null && uri.path != null) {
            if (shouldOverrideNavigateToHome(homeRegex, currentUri, uri)) {
              // Returning true right after starting the home intent keeps the WebView from also
              // loading the uri.
              startActivity(
                webView,
                createHomeIntent(webView.context, HOME_TAB_ID, null)
              )
              return true
            }
          }
        }
      }
    }
    return false
  }

  private fun shouldOverrideNavigateToHome(
    homeRegex: List<String>,
    currentUri: Uri,
    uri: Uri
  ): Boolean {
    return internalNavigationToHome(homeRegex, currentUri, uri) || externalDomainNavigateToHome(
      homeRegex,
      uri,
      currentUri
    )
  }

  private fun externalDomainNavigateToHome(
    homeRegex: List<String>,
    uri: Uri,
    currentUri: Uri
  ): Boolean {
    homeRegex.forEach {
      if (uri.path != null) {
        val pattern = Pattern.compile(it)
        val matcher = pattern.matcher(uri.path!!)
        if (matcher.matches()) {
          // The first regex that matches the target path decides the result, and later regexes are
          // not tried. The result is true only when the current uri's host is not in
          // supportedLocales.
          return !environment.supportedLocales.contains(currentUri.host)
        }
      }
    }
    return false
  }

  private fun internalNavigationToHome(
    homeRegex: List<String>,
    currentUri: Uri,
    uri: Uri
  ): Boolean {
    if (appDomainsUtils.hasAppDomain(uri)) {
      homeRegex.forEach {
        if (uri.path != null) {
          val pattern = Pattern.compile(it)
          val matcher = pattern.matcher(uri.path!!)
          if (matcher.matches()) {
            // Example: with regexes ["/home"], a current path of "/hotels/1" and a target of
            // "/home", the result is true. If the current path were also "/home", this loop
            // returns false, because the user is already on a home page.
            homeRegex.forEach {
              if (currentUri.path != null) {
                val pattern = Pattern.compile(it)
                val matcher = pattern.matcher(currentUri.path!!)
                if (matcher.matches()) {
                  return false
                }
              }
            }
            return true
          }
        }
      }
    }
    return false
  }

  companion object {
    private const val HOME_TAB_ID: String = "HomeTab"
  }
}
