/*
 * Reads two webkit feature flags from remote config and caches each one in a separate
 * LoyaltyRedirectConfig field. Once a field is set, later calls return it without reading config
 * again.
 */
package app.config2

import app.support3.LoyaltyRedirectConfig
import app.support3.TypedRemoteConfig
import com.ixnerex.webkit.config.RemoteConfig

object RemoteConfigImpl:RemoteConfig {

    // El valor se lee una sola vez y se cachea; si no está configurado queda habilitado
    override fun isBreadcrumbEnabled(): Boolean {
        LoyaltyRedirectConfig.enabledFlag?.let { return it }
        // The string property is tried first, then readProperty. "TRUE" or "true" gives true, any
        // other value gives false, and a missing value on both reads gives true.
        val value = (TypedRemoteConfig.remoteConfigPropertyReader.readStringProperty("AND_WKT_ANDROID_ENABLE_BREADCRUMBS")
            ?: TypedRemoteConfig.remoteConfigPropertyReader.readProperty("AND_WKT_ANDROID_ENABLE_BREADCRUMBS", false))
            ?.equals("true", ignoreCase = true) ?: true
        LoyaltyRedirectConfig.enabledFlag = value
        return value
    }

    override fun isWebViewDownloadEnabled(): Boolean {
        // This flag is cached in secondaryFlag, separate from the breadcrumb flag, and is resolved
        // by the same rules.
        LoyaltyRedirectConfig.secondaryFlag?.let { return it }
        val value = (TypedRemoteConfig.remoteConfigPropertyReader.readStringProperty("AND_WKT_ENABLE_WEBVIEW_DOWNLOAD")
            ?: TypedRemoteConfig.remoteConfigPropertyReader.readProperty("AND_WKT_ENABLE_WEBVIEW_DOWNLOAD", false))
            ?.equals("true", ignoreCase = true) ?: true
        LoyaltyRedirectConfig.secondaryFlag = value
        return value
    }

}
