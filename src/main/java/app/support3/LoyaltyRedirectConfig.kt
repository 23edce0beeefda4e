/*
 * Holds the loyalty webview flags and patterns as mutable globals, and caches the redirect path
 * after its first lookup.
 */
package app.support3

object LoyaltyRedirectConfig {
  @JvmField var enabledFlag: Boolean? = null
  @JvmField var secondaryFlag: Boolean? = null
  @JvmField var tertiaryFlag: Boolean? = null
  @JvmField var fallbackConfig: Regex? = null
  @JvmField var redirectConfig: Regex? = null
  @JvmField var redirectPath: String? = null
  fun getRedirectPath(): String? {
    // Tries the activated remote value, then the in-app default without logging, then "/". Once
    // the path is set, later calls return it without reading config again.
    if (redirectPath == null) {
      redirectPath = TypedRemoteConfig.remoteConfigPropertyReader.readStringProperty("AND_LOYALTY_WEBVIEW_REDIRECT_TO_VALUE")
      if (redirectPath == null) {
        redirectPath = TypedRemoteConfig.remoteConfigPropertyReader.readProperty("AND_LOYALTY_WEBVIEW_REDIRECT_TO_VALUE", false)
        if (redirectPath == null) {
          redirectPath = "/"
        }
      }
    }
    return redirectPath
  }

}
