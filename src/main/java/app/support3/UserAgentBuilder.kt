/*
 * Builds a Chrome-style WebView user agent from the device model, OS release, build id, WebView
 * version, app version and the site's language and country. The WebView version is looked up once
 * and kept in webViewVersion for later calls, and a fixed Chrome version is used when the lookup
 * gives nothing.
 */
package app.support3

import android.content.pm.PackageInfo
import android.os.Build
import android.webkit.WebView
import app.core2.BaseApplication
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

object UserAgentBuilder {

  fun buildUserAgent(): String {
    val siteLocale = BaseApplication.instance.getSettings().siteConfig
    var countryCode = siteLocale.countryCode
    var languageCode = siteLocale.languageCode
    val httpAgent = StringBuilder("Mozilla/5.0 (Linux")
    httpAgent.append("; Android " + DeviceInfo.osVersion)
    httpAgent.append("; " + DeviceInfo.model.asciiOnly() + " ")
    httpAgent.append("Build/" + Build.ID + ") ")

    // Repeats the lookup on every call for as long as the cached value is null or empty.
    if (webViewVersion == null || webViewVersion!!.isEmpty()) {
      var pkgInfo: PackageInfo? = null
      try {
        // API 26 and later expose the package through WebView.getCurrentWebViewPackage, and older
        // versions reach WebViewFactory.getLoadedPackageInfo by reflection. A failure leaves
        // pkgInfo null.
        pkgInfo = if (Build.VERSION.SDK_INT >= 26)
          getWebViewPackage()
          else (Class.forName("android.webkit.WebViewFactory")
                  .getMethod("getLoadedPackageInfo").invoke(null))
            as PackageInfo
      } catch (e: Exception) {
        BaseApplication.instance.getSettings()
                .exceptionTracker
                .trackException(e, message = "Impossible get WebView Package Info:")
      }
      val properWebViewVersion: String? = if (pkgInfo != null) pkgInfo.versionName else null
      webViewVersion = properWebViewVersion
    }
    val version: String?
    if (webViewVersion == null || webViewVersion!!.isEmpty()) {
      version = "106.0.5249.126"
    } else {
      version = webViewVersion
    }

    if (version != null) {
      httpAgent.append("Chrome/" + version + " ")
    }
    httpAgent.append("(KHTML, like Gecko) Version/4.0 Mobile D!ExampleTravelApp ")
    httpAgent.append(DeviceInfo.versionName + " ")

    // For example, language ES and country AR append (es-ar;) to the agent.
    if (countryCode != null) {
      languageCode = languageCode.lowercase(Locale.ROOT)
      countryCode = countryCode.lowercase(Locale.ROOT)
      httpAgent.append("($languageCode-$countryCode;) ")
    }
    return httpAgent.toString()
  }

  var webViewVersion: String? = null

  private fun getWebViewPackage(): PackageInfo? {
    return WebView.getCurrentWebViewPackage()
  }

  /**
   * NFD splits accented letters into a base letter plus a mark, and then everything except ASCII
   * letters, digits, whitespace and hyphens is removed, so Café X1 becomes Cafe X1.
   */
  private fun String.asciiOnly(): String {
    val normalized = Normalizer.normalize(this, Normalizer.Form.NFD)
    val pattern: Pattern = Pattern.compile("[^a-zA-Z0-9\\s\\-]")
    return pattern.matcher(normalized).replaceAll("")
  }

}
