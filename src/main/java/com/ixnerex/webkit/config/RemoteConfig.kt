/*
 * Two remote switches: whether breadcrumbs are recorded and WebView downloads allowed.
 */
package com.ixnerex.webkit.config

interface RemoteConfig {
    fun isBreadcrumbEnabled(): Boolean

    fun isWebViewDownloadEnabled(): Boolean
}
