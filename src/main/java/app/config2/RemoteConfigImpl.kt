package app.config2

import app.support3.LoyaltyRedirectConfig
import app.support3.RemoteConfig2
import com.ixnerex.webkit.config.RemoteConfig

object RemoteConfigImpl:RemoteConfig {

    // El valor se lee una sola vez y se cachea; si no está configurado queda habilitado
    override fun isBreadcrumbEnabled(): Boolean {
        LoyaltyRedirectConfig.enabledFlag?.let { return it }
        // An overridden value wins over the remote one; only "true" in any case enables it, and a
        // null result counts as enabled.
        val value = (RemoteConfig2.remoteConfigPropertyReader.readStringProperty("AND_WKT_ANDROID_ENABLE_BREADCRUMBS")
            ?: RemoteConfig2.remoteConfigPropertyReader.readProperty("AND_WKT_ANDROID_ENABLE_BREADCRUMBS", false))
            ?.equals("true", ignoreCase = true) ?: true
        // Once cached, later changes to the remote value are ignored.
        LoyaltyRedirectConfig.enabledFlag = value
        return value
    }

    override fun isWebViewDownloadEnabled(): Boolean {
        LoyaltyRedirectConfig.secondaryFlag?.let { return it }
        val value = (RemoteConfig2.remoteConfigPropertyReader.readStringProperty("AND_WKT_ENABLE_WEBVIEW_DOWNLOAD")
            ?: RemoteConfig2.remoteConfigPropertyReader.readProperty("AND_WKT_ENABLE_WEBVIEW_DOWNLOAD", false))
            ?.equals("true", ignoreCase = true) ?: true
        // Cached apart from enabledFlag, so each flag is read once on its own.
        LoyaltyRedirectConfig.secondaryFlag = value
        return value
    }

}
