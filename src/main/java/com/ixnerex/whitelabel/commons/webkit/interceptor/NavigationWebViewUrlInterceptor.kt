/*
 * Called by the base class with the config that matched the uri. The config's navigationType and
 * optional customWebviewId go to uriHandlerManager.createNativeIntent, along with the host's id
 * and title and the context's restrictToNavigationTypes. The override decision is whatever
 * startActivityIfAvailable returns.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.domain.webview.WebViewNavigationInterceptorConfig

/**
 * Resolves a native intent for the intercepted uri and starts it
 * when one is available.
 */
class NavigationWebViewUrlInterceptor(
  webViewUrlInterceptorContext: WebViewUrlInterceptorContext,
  navigationInterceptorConfigs: List<WebViewNavigationInterceptorConfig>
) : AbstractNavigationWebViewUrlInterceptor<WebViewNavigationInterceptorConfig>(
  webViewUrlInterceptorContext,
  navigationInterceptorConfigs
) {

  override fun onNavigationInterceptorMatches(
    webView: WebView,
    uri: Uri,
    navigationInterceptorConfig: WebViewNavigationInterceptorConfig
  ): Boolean {
    val intent = resolveIntent(
      uri,
      navigationInterceptorConfig.customWebviewId,
      navigationInterceptorConfig.navigationType
    )

    return startActivityIfAvailable(webView, uri, intent)
  }

  /**
   * A null customWebviewId falls back to the host's webViewId, so a config without its own id tags
   * the intent with the current WebView's id.
   */
  private fun resolveIntent(uri: Uri, customWebViewId: String?, navigationType: NavigationType) =
    uriHandlerManager.createNativeIntent(
      uri,
      customWebViewId ?: webViewUrlInterceptorContext.webViewHost.webViewId,
      navigationType,
      webViewUrlInterceptorContext.webViewHost.navigationTitle,
      webViewUrlInterceptorContext.restrictToNavigationTypes
    )
}
