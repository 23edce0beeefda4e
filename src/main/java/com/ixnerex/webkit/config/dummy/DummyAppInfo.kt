/*
 * Fixed, non-production app configuration for one site, language and version code, with no cookie
 * domains; the domain regex is rebuilt on every read of its getter.
 */
package com.ixnerex.webkit.config.dummy

import com.ixnerex.webkit.config.AppInfo

internal object DummyAppInfo : AppInfo {
    override val appDomainsRegex: Regex
        get() = """www\.despegar\.com\.ar""".toRegex()
    override val cookiesDomains: List<String> = emptyList()
    override val site: String = "AR"
    override val language: String = "es"
    override val versionCode: Int = 210140500
    override val siteDomain: String = "www.ixnerex.com.ar"
    override val isProductionEnvironment: Boolean = false
}
