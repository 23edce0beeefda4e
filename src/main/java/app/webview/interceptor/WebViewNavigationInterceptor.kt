/*
 * Watches WebView link loads. When a link points to an app domain and the page currently shown has
 * a path starting with "/sofia", it opens the matching native screen through the URI handler
 * manager. It returns false in every case, so the WebView always loads the link too.
 */
package app.webview.interceptor

import android.net.Uri
import android.webkit.WebView
import app.core2.BaseApplication
import app.home.nav.UriHandlerManager
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor
import com.ixnerex.webkit.util.AppDomainsUtils
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import java.util.EnumSet

class WebViewNavigationInterceptor() : WebViewUrlInterceptor() {

  private val uriHandler: UriHandlerManager = BaseApplication.instance.getSettings().uriHandlerManager

  override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
    // A null originalUrl means no page has loaded yet, so no link is intercepted.
    val shouldIntercept =
      webView.originalUrl != null &&
        AppDomainsUtils.hasAppDomain(uri) &&
        !isSpecialWebViewDomain(uri.host)
    if (shouldIntercept) {
      val webViewUrl = webView.url?.let { Uri.parse(it) }
      val path = webViewUrl?.path
      // The path checked belongs to the page currently shown, not to the link. "/sofia/trips" and
      // "/sofiax" both match; "/home/sofia" does not.
      if (path != null && sofiaPathPattern.matches(path)) {
        val intent =
          uriHandler.createNativeIntent(
            uri,
            null,
            NavigationType.MODAL,
            null,
            EnumSet.of(NavigationType.PUSH, NavigationType.MODAL),
          )

        // When the handler resolves no native intent, no activity is started.
        intent.intent?.let {
          BaseApplication.instance.getSettings().intentHelper.safeStartActivity(webView.context, it)
        }
      }
    }
    return false
  }

  companion object {
    val sofiaPathPattern = Regex("^/(sofia)(.*)$")
  }
}
