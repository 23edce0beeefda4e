/*
 * Pairs a cookie name and nullable value with the paths it applies to.
 */
package com.ixnerex.webkit

data class CookieForPaths(
    val name: String,
    val value: String?,
    val paths: List<String>
)
