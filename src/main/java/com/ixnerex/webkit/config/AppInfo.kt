/*
 * Exposes the app's environment flag, domain pattern, cookie domains, site, language and version
 * code.
 */
package com.ixnerex.webkit.config

interface AppInfo {
    val isProductionEnvironment: Boolean
    val appDomainsRegex: Regex
    val cookiesDomains: List<String>
    val siteDomain: String
    val site: String
    val language: String
    val versionCode: Int
}
