/*
 * Reports whether a navigation event moves to a different URL path, keeping the last accepted URL
 * as state between calls.
 */
package com.ixnerex.whitelabel.navigationbar.validator

import android.net.Uri

class NavigationValidator {

    private var currentUrl: String? = null

    fun onNavigationChange(newUrl: String?): Boolean {
        return if (newUrl == null) {
            true
        } else {
            // Loader data URLs are ignored once a URL is stored; otherwise only paths are
            // compared, so /home?a=1 after /home?a=2 returns false.
            if (currentUrl == null || !newUrl.startsWith(URL_LOADER)) {
                val newUrlPath = Uri.parse(newUrl).path
                val currentUrlPath = currentUrl?.let { Uri.parse(it).path }

                if (newUrlPath != currentUrlPath) {
                    currentUrl = newUrl
                    return true
                }
            }

            false
        }
    }

    companion object {
        private const val URL_LOADER = "data:text/html;charset=utf-8;base64,"
    }
}
