/*
 * Flags app-domain uris whose full string, scheme and host included, contains a /permission/
 * segment, and allows this from any current url. Example: a uri ending in /app/permission/camera
 * matches, but one ending in /permission does not, because the pattern needs a slash after
 * permission.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import com.ixnerex.webkit.util.AppDomainsUtils

class PermissionInterceptor(
  webViewUrlInterceptorContext: WebViewUrlInterceptorContext
) : AbstractAppInternalRegexWebViewUrlInterceptor(webViewUrlInterceptorContext) {

  override fun urlPathRegex(): Regex = Regex(PERMISSION_REGEX)

  override fun matches(uri: Uri): Boolean {
    if (AppDomainsUtils.hasAppDomain(uri)) {
      if (urlPathRegex().matches(uri.toString())) {
        return true
      }
    }
    return false
  }

  override fun canInterceptorBeAppliedFrom(url: String?): Boolean {
    return true
  }

  private companion object {
    const val PERMISSION_REGEX = "^(.*)/(permission)/(.*)$"
  }
}
