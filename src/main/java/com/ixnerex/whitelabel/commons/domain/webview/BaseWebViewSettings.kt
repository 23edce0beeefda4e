/*
 * Builds a cookie-name-to-value map from the raw extra cookie strings that subclasses supply
 * through getExtraCookies, after dropping the excluded entries. buildNonShareableCookies does the
 * filtering and passes the rest to toMap, then stores the result in nonShareableExtraCookies,
 * which stays null until that call runs with a non-null cookie list.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import app.core2.BaseApplication
import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject

abstract class BaseWebViewSettings: RemoteConfigObject {

    var nonShareableExtraCookies: Map<String, String?>? = null
        private set

    /**
     * Builds [nonShareableExtraCookies] from the extra cookies, leaving out the ones listed in [excludeCookies].
     */
    internal open fun buildNonShareableCookies(excludeCookies: List<String>?) {

        this.getExtraCookies()?.let { cookies ->
            // We remove all the excluded cookies
            val filteredCookies = if (!excludeCookies.isNullOrEmpty()) {
                // Matching compares whole entries, so an excluded "a" does not drop "a=1".
                cookies.filterNot { it in excludeCookies }
            } else {
                cookies
            }

            this.nonShareableExtraCookies = this.toMap(filteredCookies)
        }
    }

    protected fun toMap(cookies: List<String>?): Map<String, String?>? {
        return cookies?.let {
            val map = mutableMapOf<String, String?>()

            for (extraCookie in it) {
                // With limit 2, "a=b=c" gives key "a" and value "b=c". An entry with no '=' gives
                // a key with a null value.
                val splitIndex = extraCookie.split("=", limit = 2)

                if (splitIndex.isNotEmpty()) {
                    val key = splitIndex[0]
                    // Blank values become null, so "a=" maps a to null.
                    val value = splitIndex.getOrNull(1)?.takeIf { it.isNotBlank() }

                    // On duplicate keys the later entry wins.
                    map[key] = value
                } else {
                    BaseApplication.instance.settings.exceptionTracker.trackException(Exception("Invalid extraCookie in remote WebView Settings, extraCookie=$extraCookie"))
                }
            }

            map
        }
    }

    internal abstract fun getExtraCookies(): List<String>?
}
