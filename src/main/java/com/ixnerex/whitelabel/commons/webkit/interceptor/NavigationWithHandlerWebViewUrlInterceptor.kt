/*
 * Builds the intent through the base class's resolveIntent and returns startActivityIfAvailable's
 * result as the override decision. The tab reset and the breadcrumb happen only when a resolved
 * intent exists, and both come before the target is started.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.ixnerex.whitelabel.commons.domain.webview.WebViewNavigationWithHandlerInterceptorConfig
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import app.core2.BaseApplication

/**
 * Resolves an intent for the given uri and starts it when available. If the
 * navigationInterceptor is configured with shouldReset, HomeActivity is first
 * started to reset the current tab.
 */
class NavigationWithHandlerWebViewUrlInterceptor(
  webViewUrlInterceptorContext: WebViewUrlInterceptorContext,
  navigationInterceptorConfigs: List<WebViewNavigationWithHandlerInterceptorConfig>
) : AbstractNavigationWebViewUrlInterceptor<WebViewNavigationWithHandlerInterceptorConfig>(
  webViewUrlInterceptorContext,
  navigationInterceptorConfigs
) {

  override fun onNavigationInterceptorMatches(
    webView: WebView,
    uri: Uri,
    navigationInterceptorConfig: WebViewNavigationWithHandlerInterceptorConfig
  ): Boolean {
    val intent = resolveIntent(uri)

    // With no resolved intent, the tab is not reset and nothing is logged;
    // startActivityIfAvailable alone decides the result.
    if (intent.intent != null) {
      if (navigationInterceptorConfig.shouldReset) {
        // This local shadows the resolved intent. The reset is started first, so the target
        // activity is launched after it, and FLAG_ACTIVITY_CLEAR_TOP closes activities above an
        // existing HomeActivity.
        val intent = Intent(webView.context, HomeActivity::class.java)
        intent.action = "com.ixnerex.whitelabel.intent.extra.ACTION_RESET_CURRENT_TAB"
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(webView, intent)
      }
      // The breadcrumb stores both the url being left and the intercepted one.
      BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb(
        "NavigationWithHandlersInterceptor: url intercepted (shouldReset=${navigationInterceptorConfig.shouldReset})",
        mapOf("url" to webView.url, "nextUrl" to uri.toString())
      )
    }

    return startActivityIfAvailable(webView, uri, intent)
  }
}
