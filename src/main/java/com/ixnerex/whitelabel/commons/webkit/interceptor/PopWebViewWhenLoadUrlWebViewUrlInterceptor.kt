/*
 * The first condition in list order wins: its regex must fully match the target path and its type
 * must be LOAD_URL. A condition with a null regex, or a uri without a path, counts as no match. On
 * a match the host returns to the previous fragment, passing that condition's
 * notifyRefreshRequired, and the load is consumed.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor
import com.ixnerex.webkit.util.AppDomainsUtils
import com.ixnerex.whitelabel.commons.domain.webview.PopWebViewCondition
import webview.ConditionType

/**
 * WebViewUrlInterceptor that decides if the webView should
 * pop if that webview LOAD_URL other url that matches a regex.
 */
class PopWebViewWhenLoadUrlWebViewUrlInterceptor(
  private val webViewUrlInterceptorContext: WebViewUrlInterceptorContext,
  private val popWebViewConditions: List<PopWebViewCondition>
) : WebViewUrlInterceptor() {

  override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
    if (webView.originalUrl == null) return false
    if (!AppDomainsUtils.hasAppDomain(uri)) return false
    if (isSpecialWebViewDomain(uri.host)) return false

    val condition = popWebViewConditions.firstOrNull {
      val urlPathRegex = it.regex ?: return@firstOrNull false
      val path = uri.path ?: return@firstOrNull false
      urlPathRegex.matches(path) && it.conditionType == ConditionType.LOAD_URL
    } ?: return false

    webViewUrlInterceptorContext.webViewHost.navigateToPreviousFragment(condition.notifyRefreshRequired)
    return true
  }
}
