/*
 * Decides whether a URL string or Uri points at an app domain by testing its host against the
 * configured domains regex; null, blank or hostless input gives false.
 */
package com.ixnerex.webkit.util

import android.net.Uri
import com.ixnerex.webkit.config.WebKit

object AppDomainsUtils {

    private fun isAppDomain(domain: String?): Boolean {
        return domain != null && !domain.isBlank() &&
                WebKit.appInfo.appDomainsRegex.matches(domain)
    }

    fun hasAppDomain(url: String?): Boolean {
        return url != null && !url.isBlank() && isAppDomain(Uri.parse(url).host)
    }

    fun hasAppDomain(uri: Uri): Boolean {
        return isAppDomain(uri.host)
    }
}
