package com.ixnerex.webkit.config.dummy

import com.ixnerex.webkit.config.RemoteConfig

/**
 * Used until the app sets WebKit.remoteConfig: breadcrumbs and WebView downloads stay off.
 */
internal object DummyRemoteConfig : RemoteConfig {
    override fun isBreadcrumbEnabled(): Boolean = false

    override fun isWebViewDownloadEnabled(): Boolean = false
}
