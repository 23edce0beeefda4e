package com.ixnerex.webkit.util

import android.net.Uri
import e10.a_2

@a_2
object DespegarDomainsUtils {

    /**
     * The configured app domain pattern decides the result, exactly as in AppDomainsUtils.
     */
    fun hasDespegarDomain(url: String?): Boolean {
        return AppDomainsUtils.hasAppDomain(url)
    }

    fun hasDespegarDomain(uri: Uri): Boolean {
        return AppDomainsUtils.hasAppDomain(uri)
    }
}
