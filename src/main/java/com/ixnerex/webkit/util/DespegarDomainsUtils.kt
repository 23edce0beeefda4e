/*
 * Deprecated pass-through that forwards both overloads unchanged to AppDomainsUtils.hasAppDomain,
 * so both give identical results.
 */
package com.ixnerex.webkit.util

import android.net.Uri

@Deprecated("Use AppDomainsUtils")
object DespegarDomainsUtils {

    fun hasDespegarDomain(url: String?): Boolean {
        return AppDomainsUtils.hasAppDomain(url)
    }

    fun hasDespegarDomain(uri: Uri): Boolean {
        return AppDomainsUtils.hasAppDomain(uri)
    }
}
